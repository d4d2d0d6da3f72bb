/*
 * Plays battle turns end to end. Each test starts from a fresh GameData2, plays the player's side
 * through taps and ends the turn. It then waits either on the phase (1 while the computer plays, 0
 * with play mode 0 when control returns) or on the screen the game switches to. Results are read
 * from the turn button, gold, computer unit positions and the data's level.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The battle played from the intermission, as TankWarsGame shows it: turn end and the computer's
 * turn, victory, defeat and the ending, the tutorial.
 */
public class BattleTurnTest {
    private static GameRunner runner;
    private static LocalizedStrings texts;

    @BeforeClass
    public static void start() throws Exception {
        runner = GameRunner.start();
        texts = runner.onGl(() -> new LocalizedStrings(runner.game()));
    }

    @AfterClass
    public static void stop() throws Exception {
        runner.stop();
    }

    /** Moves the own unit on one tile to another and lets it wait there, which takes a town. */
    private static void moveAndWait(int col, int row, int toCol, int toRow) throws Exception {
        runner.tapTile(col, row);
        runner.tapText(texts.commandMove);
        runner.tapTile(toCol, toRow);
        // Playing 0.8 lets the move finish before the Wait command is tapped.
        runner.play(0.8f);
        runner.tapText(texts.commandWait);
    }

    private static Actor endTurnButton() throws Exception {
        return runner.find(a -> a instanceof IndexedButton && GameRunner.textOf(a).startsWith(texts.turnEnd));
    }

    private static List<String> computerUnits() throws Exception {
        List<String> tiles = new ArrayList<>();
        runner.find(a -> {
            if (a instanceof TankActor && ((TankActor) a).getTeam() == 1) {
                // Positions are kept as col,row strings so the lists before and after the
                // computer's turn compare by value.
                tiles.add(((TankActor) a).getCol() + "," + ((TankActor) a).getRow());
            }
            return false;
        });
        return tiles;
    }

    private static boolean showsScreen(Class<?> type, String text) throws Exception {
        // Waits up to the limit for the screen type, then looks for the text on it.
        return runner.waitFor(() -> type.isInstance(runner.onGl(runner.game()::getScreen)), 15) && runner.findText(text) != null;
    }

    @Test
    public void endTurnGivesTheComputerItsTurnAndComesBackWithIncome() throws Exception {
        GameData2 data = new GameData2();
        runner.startBattle(data);
        runner.tapText(texts.no);
        moveAndWait(2, 1, 4, 4);
        List<String> before = computerUnits();

        runner.tap(endTurnButton());
        assertTrue(runner.waitFor(() -> data.getPhase() == 1, 10));
        assertTrue(runner.waitFor(() -> data.getPhase() == 0 && data.getPlayMode() == 0, 90));

        assertEquals(texts.turnEnd + "\n2/" + data.getMaxTurn(), GameRunner.textOf(endTurnButton()));
        // The stage's 5 gold plus 1 for the town taken by moveAndWait.
        assertEquals("the stage's 5 gold and 1 for the town", 6, data.getGold(0));
        assertNotEquals("the computer moved", before, computerUnits());
        UnitActor dock = (UnitActor) runner.find(a -> a instanceof UnitActor && ((UnitActor) a).getTeam() == 1);
        assertTrue("the computer recruited", dock.getUnit().isOccupied(0));
    }

    @Test
    public void winsLeadToTheNextStageAndAfterTheLastToTheEnding() throws Exception {
        // One turn to play: the turn-limit rule decides at once.
        GameData2 data = new GameData2();
        // One turn to play makes the turn limit decide the stage at its end.
        data.setMaxTurn(1);
        runner.startBattle(data);
        runner.tapText(texts.no);
        moveAndWait(2, 1, 4, 4);
        assertNotNull(runner.findText(texts.youWin));
        runner.tap(endTurnButton());
        // A tap anywhere closes the result.
        runner.tapTile(0, 0);
        assertTrue(showsScreen(MainMenuScreen.class, texts.textStage + ":2"));
        // Level 1 is what the menu shows as Stage:2.
        assertEquals(1, data.getLevel());

        // The computer takes a town in its turn and leads at the limit: the stage is lost.
        runner.tapText(texts.intermissionStart);
        // The next stage starts from the menu with the same data object, and a short play lets it
        // open.
        runner.play(0.3f);
        runner.tap(endTurnButton());
        // The computer gets up to 60 to play its turn and lose the stage for the player.
        assertTrue(runner.waitFor(() -> runner.findText(texts.youLose) != null, 60));
        runner.tapTile(0, 0);
        assertTrue(showsScreen(MainMenuScreen.class, texts.textStage + ":2"));
        // A loss leaves the level at 1.
        assertEquals(1, data.getLevel());

        GameData2 last = new GameData2();
        last.setLevel(2);
        last.setMaxTurn(1);
        runner.startBattle(last);
        Actor minimap = runner.find(a -> a instanceof Minimap);
        // Tapping the minimap at (1, 1) scrolls the map before the move from (3, 1).
        runner.tapAt(minimap, 1, 1);
        moveAndWait(3, 1, 3, 4);
        assertNotNull(runner.findText(texts.youWin));
        runner.tap(endTurnButton());
        runner.tapTile(0, 0);
        assertTrue(showsScreen(SplashScreen.class, texts.gameComplete));
        // Winning at level 2 sets level 3 and shows the ending screen.
        assertEquals(3, last.getLevel());
    }

    @Test
    public void tutorialShowsItsTextsInOrder() throws Exception {
        runner.startBattle(new GameData2());
        runner.tapText(texts.yes);
        for (int i = 0; i <= 18; i++) {
            // The tutorial texts are read by reflection from fields tutorial00 to tutorial18; %02d
            // supplies the leading zero.
            String text = (String) LocalizedStrings.class.getField(String.format("tutorial%02d", i)).get(texts);
            assertNotNull(text, runner.findText(text));
            // Some steps need the action their text asks for; every other step is advanced by
            // tapping (0, 0).
            switch (i) {
                case 7: runner.tapTile(2, 1); break;
                case 8: runner.tapText(texts.commandMove); break;
                case 9: runner.tapTile(4, 4); runner.play(0.8f); break;
                case 10: runner.tapText(texts.commandWait); break;
                case 13: runner.tapTile(1, 1); break;
                case 14: runner.tap(runner.find(a -> a instanceof IconButton)); break;
                case 15: runner.tapText(texts.btnProduce); break;
                case 16: runner.tapText(texts.btnBack); break;
                default: runner.tapTile(0, 0);
            }
        }
        // After the tutorial the battle is still at turn 1 of 20.
        assertEquals(texts.turnEnd + "\n1/20", GameRunner.textOf(endTurnButton()));
    }
}

/*
 * Plays whole battles through a running game. startBattle opens a stage, and taps on tiles, texts
 * and actors act for the player. find walks the stage's actors with a predicate that also serves
 * as a visitor when it always returns false. Each test starts its own battle from a fresh
 * GameData2. It reads phase, play mode and gold to wait for turns and animations to end and to
 * check their results.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The battle played from the intermission, as TankWarsGame shows it: the opening, a unit's move
 * and attack, a dock's production.
 */
public class BattlePlayTest {
    private static GameRunner runner;
    private static LocalizedStrings texts;
    private static UnitCatalog catalog;

    @BeforeClass
    public static void start() throws Exception {
        runner = GameRunner.start();
        texts = runner.onGl(() -> new LocalizedStrings(runner.game()));
        catalog = runner.onGl(() -> new UnitCatalog(runner.game()));
    }

    @AfterClass
    public static void stop() throws Exception {
        runner.stop();
    }

    private static TankActor unitAt(int col, int row) throws Exception {
        // find gives the first actor the predicate accepts, or null when none does, as the last
        // test's check shows. The cast relies on the predicate testing for TankActor first.
        return (TankActor) runner.find(a -> a instanceof TankActor && ((TankActor) a).getCol() == col && ((TankActor) a).getRow() == row);
    }

    /** The range tiles drawn: alpha 0.5 for move and deploy ranges, 0.4 for attack ranges. */
    private static int rangeTiles(float alpha) throws Exception {
        // A one-cell array lets the lambda count, since captured locals must be effectively final.
        // Returning false makes find visit every actor.
        int[] count = {0};
        runner.find(a -> {
            if (a instanceof Image && a.getColor().a == alpha) count[0]++;
            return false;
        });
        return count[0];
    }

    private static Label labelStarting(String text) throws Exception {
        return (Label) runner.find(a -> a instanceof Label && GameRunner.textOf(a).startsWith(text));
    }

    @Test
    public void battleOpensWithMapPanelsAndTheSideScrolledIntoView() throws Exception {
        GameData2 data = new GameData2();
        data.setLevel(2);
        runner.startBattle(data);
        // The screen is read on the render thread through onGl.
        assertTrue(runner.onGl(runner.game()::getScreen) instanceof BattleScreen);

        int[] counts = new int[3];
        runner.find(a -> {
            if (a instanceof TankActor) counts[0]++;
            if (a instanceof UnitActor) {
                counts[1]++;
                int team = ((UnitActor) a).getTeam();
                // Each dock's first child is tinted with its team's colour from Board.colors.
                assertEquals(Board.colors[team], ((Group) a).getChildren().first().getColor());
            }
            if (a instanceof UnitActor2) counts[2]++;
            return false;
        });
        assertEquals("units", 8, counts[0]);
        assertEquals("docks", 2, counts[1]);
        assertEquals("towns", 5, counts[2]);

        // The turn button shows turn 1 of 20 on a second line.
        assertEquals(texts.turnEnd + "\n1/20", GameRunner.textOf(runner.find(a -> a instanceof IndexedButton
                && GameRunner.textOf(a).startsWith(texts.turnEnd))));
        // The two gold panels are told apart by their leading amounts, 8G and 10G.
        Label own = labelStarting("8G\n");
        Label enemy = labelStarting("10G\n");
        assertNotSame("the side in play is marked", ((SpriteDrawable) own.getStyle().background).getSprite().getTexture(),
                ((SpriteDrawable) enemy.getStyle().background).getSprite().getTexture());

        // The player's units stand at the bottom of the map, where the opening scrolls; the
        // minimap's top scrolls the map up.
        MapScrollPane map = (MapScrollPane) runner.find(a -> a instanceof MapScrollPane);
        float bottom = runner.onGl(map::getMaxY);
        assertTrue(bottom > 0);
        // The opening scroll lands exactly on the maximum, within 0.01.
        assertEquals(bottom, runner.onGl(map::getScrollY), 0.01f);
        Actor minimap = runner.find(a -> a instanceof Minimap);
        // Tapping at height - 1 keeps the tap just inside the minimap's top edge.
        runner.tapAt(minimap, minimap.getWidth() / 2, minimap.getHeight() - 1);
        assertEquals(0, runner.onGl(map::getScrollY), 0.01f);
    }

    @Test
    public void aUnitMovesAttacksAndADestroyedUnitIsRemoved() throws Exception {
        GameData2 data = new GameData2();
        runner.startBattle(data);
        // Declining the tutorial prompt leaves the battle in free play; the tutorial test answers
        // yes instead.
        runner.tapText(texts.no);
        TankActor armored = unitAt(2, 1);
        // The enemy recon is picked out by team 1 and a maximum HP of 12.
        TankActor recon = (TankActor) runner.find(a -> a instanceof TankActor && ((TankActor) a).getTeam() == 1
                && ((TankActor) a).getUnit().getMaxHp() == 12);
        // The enemy recon on the plain at (3, 2), next to both own units; (2, 3) would be water.
        runner.onGl(() -> {
            // onGl takes a callable that returns a value, hence the null.
            recon.setPosition(3 * Board.tileWidth(), 2 * Board.tileHeight());
            return null;
        });

        runner.tapTile(2, 1);
        assertNotNull("its info", runner.findText(catalog.getMech(0).getName()));
        runner.tapText(texts.commandMove);
        assertTrue("its move range", rangeTiles(0.5f) > 1);
        runner.tapTile(3, 1);
        float x = armored.getX();
        // Right after the tap, x lies strictly between columns 2 and 3, so the move animates.
        // Playing 0.8 lets it arrive.
        assertTrue("on its way", x > 2 * Board.tileWidth() && x < 3 * Board.tileWidth());
        runner.play(0.8f);
        assertEquals(3, armored.getCol());

        runner.tapText(texts.commandAttack);
        runner.tapText(catalog.getMech(0).getWeapons().get(0).getName());
        assertEquals("the gun's range: the four neighbours", 4, rangeTiles(0.4f));
        runner.tapTile(3, 2);
        runner.play(0.7f);
        // Gun 5 x 0.8 x 1.5 for the armored car's grade A on the recon's plain.
        assertNotNull(runner.findText(texts.statusAttack + " 6"));
        runner.tapTile(0, 0);
        // Play mode is 7 while the battle animation runs and returns to 0 when it ends; waitFor
        // gives up after the given limit.
        assertTrue("the battle animation", runner.waitFor(() -> data.getPlayMode() == 7, 2));
        assertTrue(runner.waitFor(() -> data.getPlayMode() == 0, 15));
        // The recon's 12 HP less the 6 damage leaves 6.
        assertEquals(6, recon.getUnit().getHp());

        runner.tapTile(3, 1);
        assertNull("a moved unit has no commands", runner.findText(texts.commandMove));
        runner.tapTile(0, 0);

        // With animation skipping on, the second attack needs no wait on play mode.
        data.setAnimeSkip(true);
        runner.tapTile(2, 2);
        runner.tapText(texts.commandAttack);
        runner.tapText(catalog.getMech(2).getWeapons().get(1).getName());
        runner.tapTile(3, 2);
        runner.play(0.7f);
        // The damage text reports 10 against the recon's remaining 6 HP, leaving 0.
        assertNotNull(runner.findText(texts.damageText(catalog.getMech(2).getName(), recon.getUnit().getName(), "10", "0")));
        runner.tapTile(0, 0);
        // A short play lets the destroyed recon be removed from the stage.
        runner.play(0.2f);
        assertFalse(recon.hasParent());
        assertNull(unitAt(3, 2));
    }

    @Test
    public void aDockBuildsForItsPriceAndDeploysTheUnitWhenReady() throws Exception {
        GameData2 data = new GameData2();
        runner.startBattle(data);
        runner.tapText(texts.no);
        runner.tapTile(1, 1);
        // Tech level 0: the armored car and the recon, at their prices.
        assertNotNull(runner.findText("2G"));
        runner.tapText("3G");
        runner.tapText(texts.btnProduce);
        // The starting gold less the 3G price leaves 2.
        assertEquals(2, data.getGold(0));
        // The order shows one turn to wait.
        assertNotNull(runner.findText(texts.dockTurnText("1")));

        runner.tapText("3G");
        runner.tapText(texts.btnProduce);
        assertEquals("2 gold buy no recon", 2, data.getGold(0));
        runner.tapText(texts.btnCancel);
        // Cancel leaves no unit ready to deploy.
        assertNull(runner.findText(texts.dockOk));
        runner.tapText(texts.btnBack);

        runner.tap(runner.find(a -> a instanceof IndexedButton && GameRunner.textOf(a).startsWith(texts.turnEnd)));
        // Phase 1 is the computer's turn, and the long limit covers all of it before control
        // returns with phase 0 and play mode 0.
        assertTrue(runner.waitFor(() -> data.getPhase() == 1, 10));
        assertTrue(runner.waitFor(() -> data.getPhase() == 0 && data.getPlayMode() == 0, 90));

        runner.tapTile(1, 1);
        // One turn later the ordered unit is ready to deploy.
        runner.tapText(texts.dockOk);
        assertTrue("the dock's deploy range", rangeTiles(0.5f) > 1);
        runner.tapTile(0, 0);
        runner.play(0.8f);
        TankActor built = unitAt(0, 0);
        assertNotNull(built);
        // Mech 3 is the recon bought for 3G, now standing on the tapped tile for team 0.
        assertEquals(catalog.getMech(3).getName(), built.getUnit().getName());
        assertEquals(0, built.getTeam());
    }
}

/*
 * Each test builds a small battle with the helpers inherited from BattlePieces and checks the
 * outcome or the computer's choice. Everything runs inside one onGl call. outcome turns the
 * victory check's two callbacks into a string. The data is fresh for each test instance and is
 * reset by initLevel.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules a battle turn rests on: victory, defeat and the turn limit (Battlefield), the
 * computer's choice of target and recruit (AiPlanner). The actors need textures, so the checks
 * run on the game's render thread.
 */
public class TurnRulesTest extends BattlePieces {
    private final GameData2 data = new GameData2();

    public TurnRulesTest() {
        data.initLevel();
    }

    /** "win", "lose" or "" after the screen's victory check. */
    private String outcome() {
        // An array so the anonymous callbacks can write to it. It stays "" when neither callback
        // runs.
        String[] result = {""};
        battle.checkVictory(data,
                new Callback() { @Override public void run() { result[0] = "win"; } },
                new Callback() { @Override public void run() { result[0] = "lose"; } });
        return result[0];
    }

    @Test
    public void aSideWithoutUnitsAndDocksIsOutAndTheLastSideWins() throws Exception {
        runner.onGl(() -> {
            unit(0, 0, 1, 1);
            UnitActor enemyDock = dock(1, 5, 5);
            UnitActor2 enemyTown = town(1, 7, 7);
            assertEquals("", outcome());
            // Once side 1's only dock belongs to side 0, side 1 has neither units nor docks. It is
            // marked -1, its town becomes neutral (-1), and the player wins.
            enemyDock.setTeam(0);
            assertEquals("win", outcome());
            assertEquals(-1, data.getPorC(1));
            assertEquals(-1, enemyTown.getTeam());

            // Only the data and the unit list are reset, so enemyDock stays, still owned by side
            // 0. That gives the player a dock while side 1 has a unit.
            data.initLevel();
            units.clear();
            unit(1, 0, 2, 2);
            assertEquals("the player has a dock left", "", outcome());
            enemyDock.setTeam(1);
            assertEquals("lose", outcome());
            return null;
        });
    }

    @Test
    public void atTheTurnLimitTheMostTownsAndDocksWin() throws Exception {
        runner.onGl(() -> {
            // At the limit, side 0 holds a dock and a town (2) against side 1's single dock (1),
            // and the town at (4, 4) is neutral.
            unit(1, 0, 2, 2);
            dock(0, 0, 0);
            dock(1, 9, 9);
            town(0, 3, 3);
            UnitActor2 town = town(-1, 4, 4);
            data.setMaxTurn(10);
            data.setTurn(9);
            // Turn 9 is below the limit of 10, so no count is made.
            assertEquals("before the limit a lead decides nothing", "", outcome());
            data.setTurn(10);
            assertEquals("win", outcome());
            // Giving the neutral town to side 1 makes it 2 against 2. A further side 1 dock makes
            // it 2 against 3, and side 1 wins.
            town.setTeamColor(1);
            assertEquals("a tie plays on", "", outcome());
            dock(1, 5, 5);
            assertEquals("lose", outcome());
            return null;
        });
    }

    @Test
    public void theComputerFiresAtTheWeakerTargetOfItsWeaponsAndSparesItsOwn() throws Exception {
        runner.onGl(() -> {
            // An armored car: a gun of range 1 that fires after moving, a cannon of range 1 to 3
            // that does not.
            TankActor actor = unit(1, 0, 5, 5);
            actor.resetAction();
            BattleUnit shooter = actor.getUnit();
            // Units are listed in creation order: 0 is the shooter, 1 an ally with 1 HP that must
            // be spared, 2 an enemy with 1 HP at (9, 9), out of reach, 3 an enemy with 5 HP three
            // tiles away, and 4 a full-strength neighbour.
            unit(1, 0, 5, 4).getUnit().setHp(1);
            unit(0, 0, 9, 9).getUnit().setHp(1);
            unit(0, 0, 5, 8).getUnit().setHp(5);
            unit(0, 0, 6, 5);
            data.setPhase(1);
            AiPlanner planner = new AiPlanner(runner.game());
            planner.startTurn();
            boolean[] attacks = {false};
            Callback none = new Callback();
            planner.takeTurn(battle, new MoveRange(new int[10][10]), data, none,
                    new Callback() { @Override public void run() { attacks[0] = true; } }, none, none, none, 10, 10);
            assertTrue("the ready unit has targets", attacks[0]);
            assertSame(actor, battle.getSelectedUnit());
            assertEquals(1, planner.canAttack(shooter, true));
            // Before moving, both weapons count. The cannon reaches unit 3, the weaker of the
            // targets in range, and becomes the selected weapon.
            assertEquals("the cannon's weak target 3 tiles off", 3, planner.getTargetUnit());
            assertSame(shooter.getMech().getWeapons().get(1), shooter.getWeapon());
            assertEquals(1, planner.canAttack(shooter, false));
            // After moving, only the range-1 gun remains, so the neighbour at index 4 is the only
            // target.
            assertEquals("after moving only the gun: the neighbour", 4, planner.getTargetUnit());
            units.remove(4);
            // With the neighbour removed, nothing is in gun range and the result is 0.
            assertEquals(0, planner.canAttack(shooter, false));
            return null;
        });
    }

    @Test
    public void theComputerRecruitsWhatItsGoldAndTechLevelAllow() throws Exception {
        runner.onGl(() -> {
            UnitCatalog catalog = new UnitCatalog(runner.game());
            UnitActor dock = dock(1, 5, 5);
            data.setPhase(1);
            data.setTeamAI(new AI[] {new AI(0), new AI(0), new AI(0)});
            data.setTechLv(new int[] {0, 0, 0});
            // Side 1 has 2 gold and the other sides none.
            data.setGold(new int[] {0, 2, 0});
            takeTurnUntilRecruit();
            // Mech 0 is what 2 gold pays for. It fills slot 0 and leaves 0 gold, so slot 1 stays
            // empty.
            assertEquals("the one unit 2 gold pay for", catalog.getMech(0).getName(), dock.getUnit().getSlot(0).getMeka().getName());
            assertEquals(0, data.getGold(1));
            assertFalse("no gold left for the second slot", dock.getUnit().isOccupied(1));

            // With a slot one turn from ready the planner wants a unit of longer build (2 build turns):
            // tech level 0 offers none, level 1 the tank.
            dock.getUnit().getSlot(0).setRecoverTurn(1);
            // The test's comment names a wanted unit of longer build. At tech level 0 the recruit
            // lands in slot 1 with a build-turn count of 1.
            data.setGold(3, 1);
            takeTurnUntilRecruit();
            assertEquals(1, dock.getUnit().getSlot(1).getMeka().getBuildTurns());
            dock.getUnit().getSlot(1).initDock();
            data.setGold(3, 1);
            data.setTechLv(1, 1);
            // initDock empties slot 1 again. With tech level 1 the same turn recruits mech 2
            // instead.
            takeTurnUntilRecruit();
            assertEquals(catalog.getMech(2).getName(), dock.getUnit().getSlot(1).getMeka().getName());

            // Each own dock under threat recruits, though the other side holds more docks.
            docks.clear();
            // Side 1 now has two docks, one near the side 0 unit at (9, 9) and one far corner.
            // Side 0 holds four docks in row 5, and side 1 has 20 gold.
            UnitActor near = dock(1, 8, 8);
            UnitActor far = dock(1, 0, 0);
            for (int i = 0; i < 4; i++) dock(0, 2 + i, 5);
            unit(0, 0, 9, 9);
            data.setGold(new int[] {0, 20, 0});
            takeTurnUntilRecruit();
            assertTrue(near.getUnit().isOccupied(0));
            assertTrue(far.getUnit().isOccupied(0));
            return null;
        });
    }

    /** A turn without units to move or deploy: the planner goes straight to recruiting. */
    private void takeTurnUntilRecruit() {
        AiPlanner planner = new AiPlanner(runner.game());
        planner.startTurn();
        MoveRange range = new MoveRange(new int[10][10]);
        Callback none = new Callback();
        for (int i = 0; i < 3; i++) {
            // The test calls takeTurn three times with the same planner, range and data, and
            // checks the docks only after the last call.
            planner.takeTurn(battle, range, data, none, none, none, none, none, 10, 10);
        }
    }
}

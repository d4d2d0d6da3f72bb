/*
 * Checks unit-level rules on tiny hand-made maps. Each test runs its body inside onGl, builds a
 * MoveRange over a terrain grid, places pieces with the BattlePieces helpers and reads the result
 * back cell by cell. Move and deploy ranges are printed as a row string by reach, and attack
 * ranges are probed with isInRange. The Battlefield then picks targets, applies area attacks and
 * removes dead units from the lists these tests fill.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules a unit's action and a dock's production rest on: move range (MoveRange), attack range
 * and area (MoveRange, Battlefield), damage (BattleUnit), production and the unit limit (Dock,
 * Battlefield). The actors need textures, so the checks run on the game's render thread.
 */
public class BattleRulesTest extends BattlePieces {
    /** Row 0 of the last range: o a stop, p passed over only, . out of reach. */
    private static String reach(MoveRange range) {
        StringBuilder row = new StringBuilder();
        for (int x = 0; x < range.getCols(); x++) {
            // isMovable is tested first, so p marks a tile where only isUnitTile holds.
            row.append(range.isMovable(x, 0) ? 'o' : range.isUnitTile(x, 0) ? 'p' : '.');
        }
        return row.toString();
    }

    private String moveFromLeftEnd(MoveRange range, TankActor mover) {
        // Other units and docks in the lists block or are passed over while the range is computed.
        range.calcMoveRange(mover.getUnit(), units, docks);
        return reach(range);
    }

    @Test
    public void moveRangePaysTheUnitsTerrainCostsAndMeetsOtherUnits() throws Exception {
        runner.onGl(() -> {
            // Plain, forest, plain, water, plain ... The armored car (5 moves) pays 3 for the
            // forest and 2 for water, the recon (7 moves) 2 for each.
            MoveRange terrain = new MoveRange(new int[][] {{0, 6, 0, 1, 0, 0, 0, 0}});
            // Armored, 5 moves: the forest at x1 costs 3 and the plain at x2 costs 1, total 4; the
            // water at x3 would make 6, so it stops at x2.
            assertEquals("ooo.....", moveFromLeftEnd(terrain, unit(0, 0, 0, 0)));
            // unit() adds to the list, so the first car is cleared before the next unit stands on
            // tile 0.
            units.clear();
            // Recon, 7 moves: 2 + 1 + 2 = 5 reaches x3, and two more plains end at x5.
            assertEquals("oooooo..", moveFromLeftEnd(terrain, unit(0, 3, 0, 0)));

            MoveRange plain = new MoveRange(new int[1][8]);
            units.clear();
            TankActor mover = unit(0, 0, 0, 0);
            TankActor other = unit(1, 0, 2, 0);
            assertEquals("an enemy blocks", "oo......", moveFromLeftEnd(plain, mover));
            other.getUnit().setTeam(0);
            // Costs stay at 1 per tile, so 5 moves still reach x5 through the own unit at x2.
            assertEquals("an own unit is passed", "oopooo..", moveFromLeftEnd(plain, mover));
            units.remove(other);
            dock(1, 2, 0);
            // The tile with the enemy dock costs 2: 1 + 2 + 1 + 1 = 5 ends at x4.
            assertEquals("an enemy dock costs a move more", "ooooo...", moveFromLeftEnd(plain, mover));

            // A dock deploys within its level (2) of free tiles, not on itself.
            docks.clear();
            units.clear();
            Dock own = dock(0, 0, 0).getUnit();
            plain.computeReachFrom(own, units, docks);
            // The dock's own tile prints p, and level 2 reaches x1 and x2.
            assertEquals("poo.....", reach(plain));
            unit(1, 0, 1, 0);
            plain.computeReachFrom(own, units, docks);
            assertEquals("an enemy blocks the way", "p.......", reach(plain));
            return null;
        });
    }

    @Test
    public void attacksReachBetweenTheWeaponsRangesAndAreasHitOnlyTheOtherSide() throws Exception {
        runner.onGl(() -> {
            MoveRange range = new MoveRange(new int[3][10]);
            // Artillery, range 2 to 5, at (0, 0) with its own unit 3 tiles off and an enemy 4.
            TankActor artillery = unit(0, 1, 0, 0);
            unit(0, 0, 3, 0);
            TankActor enemy = unit(1, 0, 4, 0);
            AtkRange reach = artillery.getWeapon().getRange();
            // Tiles at 2 to 5 steps across and down are in range: (1, 0) is 1 step and out, (2, 0)
            // is 2 and in, (4, 1) is 5 and in, (5, 1) is 6 and out.
            range.calcAttackRange(artillery.getUnit(), units, docks, reach.getRange(), reach.getBlindRange());
            assertFalse(range.isInRange(1, 0));
            assertTrue(range.isInRange(2, 0));
            assertTrue(range.isInRange(4, 1));
            assertFalse(range.isInRange(5, 1));
            battle.selectUnit(0, 0);
            // The own unit at 3 tiles is in range but is refused as a target.
            assertFalse("not its own side", battle.selectTargetAt(3, 0, range));
            assertTrue(battle.selectTargetAt(4, 0, range));
            assertSame(enemy, battle.getTargetUnit());

            // A launcher's rockets (3 to 5) hit the 3 x 3 tiles around the chosen one.
            units.clear();
            TankActor launcher = unit(0, 5, 0, 1);
            reach = launcher.getWeapon().getRange();
            range.calcAttackRange(launcher.getUnit(), units, docks, reach.getRange(), reach.getBlindRange());
            TankActor corner = unit(1, 0, 3, 0);
            TankActor weak = unit(1, 3, 5, 2);
            weak.getUnit().setHp(6);
            TankActor outside = unit(1, 0, 6, 1);
            TankActor own = unit(0, 0, 4, 2);
            battle.selectUnit(0, 1);
            // (4, 1) is 4 steps from the launcher at (0, 1), inside 3 to 5, but it holds no unit,
            // so only an area pick succeeds.
            assertFalse(battle.selectTargetAt(4, 1, range));
            assertTrue(battle.selectAreaAt(4, 1, range));
            // The 3 x 3 area spans x 3 to 5 and y 0 to 2. It holds corner, weak and the own unit;
            // outside at x 6 is beyond it.
            battle.applyAreaAttack();
            // 16 - 6 = 10.
            assertEquals("fire power 6", 10, corner.getUnit().getHp());
            // weak has only 6 HP, so the hit destroys it and applyAreaAttack removes it from
            // units.
            assertFalse("destroyed and removed", units.contains(weak));
            assertEquals(16, outside.getUnit().getHp());
            // The own unit stands inside the area but keeps its full 16.
            assertEquals(16, own.getUnit().getHp());
            return null;
        });
    }

    @Test
    public void damageFollowsTheAttackersGradeOnTheDefendersTerrain() throws Exception {
        runner.onGl(() -> {
            // The armored car's grades: A on plain (x1.5), B off it (x1), C under water (x0.5).
            BattleUnit armored = unit(0, 0, 0, 0).getUnit();
            assertEquals("gun 5 x 0.8 x 1.5", 6, armored.calcDamage(0, 0));
            // 5 x 0.8 x 1 = 4 off plain, and 5 x 0.8 x 0.5 = 2 under water.
            assertEquals(4, armored.calcDamage(0, 1));
            assertEquals(2, armored.calcDamage(0, 2));
            armored.setWeaponIndex(1);
            // 5 x 1 x 1.5 = 7.5 comes out as 7.
            assertEquals("cannon 5 x 1 x 1.5", 7, armored.calcDamage(0, 0));

            TankActor target = unit(1, 3, 1, 0);
            target.getUnit().applyDamage(7);
            battle.removeDeadUnits();
            // The recon's 12 less 7 is 5, so removeDeadUnits leaves it in place.
            assertEquals(5, target.getUnit().getHp());
            target.getUnit().applyDamage(7);
            // The second 7 would take it to -2, but HP stops at 0.
            assertEquals(0, target.getUnit().getHp());
            battle.removeDeadUnits();
            assertFalse(units.contains(target));
            return null;
        });
    }

    @Test
    public void productionTakesTheUnitsTurnsAndTheUnitLimitStopsDeploying() throws Exception {
        runner.onGl(() -> {
            UnitCatalog catalog = new UnitCatalog(runner.game());
            Dock dock = dock(0, 0, 0).getUnit();
            dock.produce(catalog.getMech(2), dock.getFreeSlot());
            dock.produce(catalog.getMech(3), dock.getFreeSlot());
            assertEquals("both slots taken", -1, dock.getFreeSlot());
            // Slot 1 is busy, so this order is ignored, as the next assert shows.
            dock.produce(catalog.getMech(0), 1);
            assertEquals(catalog.getMech(3).getName(), dock.getSlot(1).getMeka().getName());
            dock.advanceTurns();
            // One advanceTurns takes the tank from 2 turns to 1 and the recon from 1 to 0.
            assertEquals("the tank builds 2 turns", 1, dock.getSlot(0).getRecoverTurn());
            assertEquals("the recon 1", 0, dock.getSlot(1).getRecoverTurn());
            dock.setSelected(1);
            BattleUnit built = new BattleUnit(dock.takeSelected(), 0, new AI(0));
            assertEquals(catalog.getMech(3).getName(), built.getName());
            assertEquals(12, built.getHp());
            assertFalse("it acts from the next turn", built.canStillAct());
            // takeSelected empties slot 1, so it is free again.
            assertEquals(1, dock.getFreeSlot());

            // 19 own units fill rows 0 and 1, and the enemy unit does not count toward team 0.
            for (int i = 0; i < 19; i++) unit(0, 0, i % 10, i / 10);
            unit(1, 0, 9, 9);
            assertTrue(battle.canDeploy(0));
            unit(0, 0, 9, 8);
            // The 20th own unit reaches the limit, so team 0 can deploy no more while team 1 with
            // one unit still can.
            assertFalse("20 units", battle.canDeploy(0));
            assertTrue(battle.canDeploy(1));
            return null;
        });
    }
}

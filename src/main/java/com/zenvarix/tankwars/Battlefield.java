/*
 * Keeps the battle's unit, dock and building actor lists and tracks which entry of each is
 * selected, plus an attack target unit and a target tile. The select methods turn each actor's
 * pixel position into a tile by dividing by the Board tile size and truncating. The first actor
 * that matches has its index stored through a Callback. Other methods then act on those stored
 * indexes, so setUnits must run before anything else and a select call before the matching getter
 * or action. Turn-end checks count the teams' docks, buildings and units to find a winner.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.ArrayList;

public class Battlefield {
    /**
     * Shared with the caller through setUnits; removeDeadUnits removes entries from this same
     * list.
     */
    private ArrayList<TankActor> units;
    private ArrayList<UnitActor> docks;
    private ArrayList<UnitActor2> buildings;
    /**
     * These start at 0, so each getter returns the first entry until a select or setter changes
     * them. A failed select leaves the old index in place.
     */
    private int unitIndex, dockIndex, buildingIndex, targetIndex;
    /**
     * Set by selectAreaAt or setTargetPos and read by applyAreaAttack as the centre of the area.
     */
    private Pos cursor;

    /**
     * Linear scan that compares the requested tile with each unit's truncated tile. For example, x
     * = 95 with a tile width of 32 gives tile 2, so col 2.0 matches. The callback runs only for
     * the first match. With no match it returns false and never calls back.
     */
    private boolean selectUnitAt(float col, float row, Callback onFound) {
        int count = units.size();
        boolean found = false;
        for (int i = 0; i < count; i++) {
            if (col == (int)(units.get(i).getX() / Board.tileWidth()) && row == (int)(units.get(i).getY() / Board.tileHeight())) {
                onFound.runAt(i);
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Stores the given list references, not copies, so later removals here are seen by the caller
     * and the other way round.
     */
    public void setUnits(ArrayList<TankActor> loadedUnits, ArrayList<UnitActor> loadedDocks, ArrayList<UnitActor2> loadedBuildings) {
        units = loadedUnits;
        docks = loadedDocks;
        buildings = loadedBuildings;
    }

    public boolean selectUnit(float col, float row) {
        return selectUnitAt(col, row, new Callback() {
            @Override
            public void runAt(int index) {
                setUnitIndex(index);
            }
        });
    }

    /**
     * The unit must belong to the player whose turn it is, and canStillAct must also hold. A unit
     * of another team returns false without asking canStillAct.
     */
    public boolean canCommandUnit(int turnPlayer) {
        if (units.get(unitIndex).getTeam() != turnPlayer) {
            return false;
        }
        return units.get(unitIndex).canStillAct();
    }

    public void setDockIndex(int index) {
        dockIndex = index;
    }

    public void setUnitIndex(int index) {
        unitIndex = index;
    }

    public void setBuildingIndex(int index) {
        buildingIndex = index;
    }

    public void setTargetUnit(int index) {
        targetIndex = index;
    }

    public ArrayList<UnitActor2> getBuildings() {
        return buildings;
    }

    public ArrayList<TankActor> getUnits() {
        return units;
    }

    /**
     * Undoes a move by restoring the position that startMove saved, so startMove must run first on
     * the same selected unit.
     */
    public void cancelMove() {
        units.get(unitIndex).restorePosition();
    }

    /**
     * Spends one of the unit's actions first. Then, only if its Mech is ready, it takes over every
     * other-team dock and building at exactly its pixel position; tile truncation is not used here.
     */
    public void finishSelected() {
        units.get(unitIndex).spendAction();
        TankActor currentUnit = units.get(unitIndex);
        int count = docks.size();
        for (int i = 0; i < count; i++) {
            if (currentUnit.getX() == docks.get(i).getX() && currentUnit.getY() == docks.get(i).getY()) {
                if (docks.get(i).getTeam() != currentUnit.getTeam()) {
                    // Docks change owner through setTeam, while the building loop below uses
                    // setTeamColor.
                    if (currentUnit.canAct()) docks.get(i).setTeam(currentUnit.getTeam());
                }
            }
        }
        count = buildings.size();
        for (int i = 0; i < count; i++) {
            if (currentUnit.getX() == buildings.get(i).getX() && currentUnit.getY() == buildings.get(i).getY()) {
                if (buildings.get(i).getTeam() != currentUnit.getTeam()) {
                    if (currentUnit.canAct()) buildings.get(i).setTeamColor(currentUnit.getTeam());
                }
            }
        }
    }

    /**
     * Records the selected unit's position so that cancelMove can return it there.
     */
    public void startMove() {
        units.get(unitIndex).savePosition();
    }

    public void markSelectedUnavailable() {
        units.get(unitIndex).getUnit().markUnavailable();
    }

    public UnitActor2 getSelectedFlag() {
        return buildings.get(buildingIndex);
    }

    public TankActor getSelectedUnit() {
        return units.get(unitIndex);
    }

    public Pos getTargetPos() {
        return cursor;
    }

    public TankActor getTargetUnit() {
        return units.get(targetIndex);
    }

    /**
     * Checks the selected unit's team, not the selected dock's; canCommandDock checks the dock.
     */
    public boolean canCommandDockUnit(int turnPlayer) {
        return units.get(unitIndex).getTeam() == turnPlayer;
    }

    /**
     * On a match this also moves the building selection used by getSelectedFlag.
     */
    public boolean hasFlagAt(float col, float row) {
        return selectBuildingAt(col, row, new Callback() {
            @Override
            public void runAt(int index) {
                setBuildingIndex(index);
            }
        });
    }

    private boolean selectBuildingAt(float col, float row, Callback onFound) {
        int count = buildings.size();
        boolean found = false;
        for (int i = 0; i < count; i++) {
            if (col == (int)(buildings.get(i).getX() / Board.tileWidth()) && row == (int)(buildings.get(i).getY() / Board.tileHeight())) {
                onFound.runAt(i);
                found = true;
                break;
            }
        }
        return found;
    }

    // 1 when a unit is on the tile, 2 when a dock is, 3 for both
    public int selectAt(float col, float row) {
        // Both checks run, so calling this also moves the unit and dock selections to whatever
        // stands on the tile.
        int result = 0;
        if (selectUnit(col, row)) {
            result += 1;
        }
        if (selectDock(col, row)) {
            result += 2;
        }
        return result;
    }

    public boolean selectDock(float col, float row) {
        return selectDockAt(col, row, new Callback() {
            @Override
            public void runAt(int index) {
                setDockIndex(index);
            }
        });
    }

    public UnitActor getSelectedDock() {
        return docks.get(dockIndex);
    }

    /**
     * Same first-match tile scan as selectUnitAt, but over docks.
     */
    private boolean selectDockAt(float col, float row, Callback onFound) {
        int count = docks.size();
        boolean found = false;
        for (int i = 0; i < count; i++) {
            if (col == (int)(docks.get(i).getX() / Board.tileWidth()) && row == (int)(docks.get(i).getY() / Board.tileHeight())) {
                onFound.runAt(i);
                found = true;
                break;
            }
        }
        return found;
    }

    public boolean canCommandDock(int turnPlayer) {
        return docks.get(dockIndex).getTeam() == turnPlayer;
    }

    /**
     * A map weapon never picks a single unit here; that goes through selectAreaAt. No team check
     * is made, so the stored target may be on the attacker's own team.
     */
    public boolean selectTargetAt(int col, int row, MoveRange atkRange) {
        Weapon weapon = getSelectedUnit().getWeapon();
        // The range test comes first, so a tile out of range is rejected before the weapon type
        // matters.
        if (!atkRange.isAttackTarget(col, row, weapon.getAnimeType())) return false;
        if (weapon.isMap()) return false;
        return selectUnitAt(col, row, new Callback() {
            @Override
            public void runAt(int index) {
                setTargetUnit(index);
            }
        });
    }

    /**
     * The target tile is stored whenever it is in range, even for a non-map weapon. The return
     * value then only says whether an area attack follows.
     */
    public boolean selectAreaAt(int col, int row, MoveRange atkRange) {
        Weapon weapon = getSelectedUnit().getWeapon();
        if (!atkRange.isAttackTarget(col, row, weapon.getAnimeType())) return false;
        setTargetPos(new Pos(col, row));
        return weapon.isMap();
    }

    public void runOnSelected(SequenceAction seq) {
        units.get(unitIndex).addAction(seq);
    }

    /**
     * Hits every tile of a mapWidth by mapHeight box around the stored target tile, then removes
     * the units that died.
     */
    public void applyAreaAttack() {
        TankActor currentUnit = getSelectedUnit();
        Weapon weapon = currentUnit.getWeapon();
        int mapWidth = weapon.getMapWidth();
        int mapHeight = weapon.getMapLong();
        Pos cursor = getTargetPos();
        for (int i = 0; i < mapWidth; i++) {
            for (int j = 0; j < mapHeight; j++) {
                // Integer division sets the offset. A width of 3 covers cursor -1 to +1, while a
                // width of 4 covers cursor -2 to +1.
                int col = cursor.getXInt() - mapWidth / 2 + i;
                int row = cursor.getYInt() - mapHeight / 2 + j;
                int unitCount = units.size();
                for (int k = 0; k < unitCount; k++) {
                    if (col == (int)(units.get(k).getX() / Board.tileWidth()) && row == (int)(units.get(k).getY()/ Board.tileHeight())) {
                        // A discriminating weapon skips units on the attacker's team. Otherwise
                        // every unit in the box is hit, the attacker included if it stands there.
                        if (!weapon.isDiscriminate() || currentUnit.getTeam() != units.get(k).getTeam()) {
                            units.get(k).resetAction();
                            int power = currentUnit.getUnit().getFirePower();
                            // Fire power is clamped at zero, so a negative value never reaches
                            // applyDamage.
                            if (power < 0) power = 0;
                            units.get(k).getUnit().applyDamage(power);
                        }
                    }
                }
            }
        }
        // Dead units are only removed after all tiles are processed, so the indexes stay stable
        // inside the loops above.
        removeDeadUnits();
    }

    public ArrayList<UnitActor> getDocks() {
        return docks;
    }

    public void removeDeadUnits() {
        // Walks backwards so that removing entry i does not shift the entries still to be checked.
        for (int i = units.size() - 1; i >= 0; i--) {
            if (units.get(i).getUnit().isDead()) {
                // Detaches the actor through its own remove() before dropping it from the list.
                units.get(i).remove();
                units.remove(i);
            }
        }
    }

    /**
     * Players 0 to 2 whose getPorC is not -1 are in play. A player with no entry in either units
     * or docks is marked -1 in gameData, and its buildings get team colour -1. This write
     * happens even when no winner results. Returns the sole remaining player, or -1 unless exactly
     * one is left.
     */
    public int eliminatePlayers(GameData2 gameData) {
        int winner = -1;
        int unitCount = units.size();
        int dockCount = docks.size();
        int aliveCount = 0;
        // Player slots 0, 1 and 2 are fixed here; a getPorC value of -1 means the slot is out.
        for (int i = 0; i < 3; i++) {
            if (gameData.getPorC(i) != -1) {
                int count = 0;
                for (int j = 0; j < unitCount; j++) {
                    if (units.get(j).getTeam() == i) {
                        count += 1;
                    }
                }
                for (int j = 0; j < dockCount; j++) {
                    if (docks.get(j).getTeam() == i) {
                        count += 1;
                    }
                }
                if (count == 0) {
                    gameData.setPorC(-1, i);
                    int count2 = buildings.size();
                    for (int j = 0; j < count2; j++) {
                        if (buildings.get(j).getTeam() == i) {
                            buildings.get(j).setTeamColor(-1);
                        }
                    }
                } else {
                    aliveCount++;
                }
            }
        }
        // With exactly one player left, the loop picks the only slot that is not -1. For example,
        // slots 0 and 2 at -1 give winner 1.
        if (aliveCount == 1) {
            for (int i = 0; i < 3; i++) {
                if (gameData.getPorC(i) != -1) {
                    winner = i;
                }
            }
        }
        return winner;
    }

    // a player may own fewer than 20 units
    public boolean canDeploy(int player) {
        int unitCount = units.size();
        int ownerCount = 0;
        for (int i = 0; i < unitCount; i++) {
            if (units.get(i).getTeam() == player) {
                ownerCount += 1;
            }
        }
        // Only the units list is counted; docks of the same team do not use up the
        // cap.
        return ownerCount < 20;
    }

    public boolean moveSelected(int col, int row, MoveRange moveRange) {
        if (!moveRange.isMovable(col, row)) return false;
        return true;
    }

    /**
     * Always returns 0.
     */
    public int supportCount(BattleUnit unit) {
        unit.getX();
        unit.getX();
        unit.getY();
        unit.getY();
        unit.getX();
        unit.getY();
        int unitCount = units.size();
        for (int i = 0; i < unitCount; i++) {
            BattleUnit other = units.get(i).getUnit();
            if (unit.getTeam() == other.getTeam()) {
                other.getX();
                other.getY();
                other.getDefenseBonus();
            }
        }
        return 0;
    }

    /**
     * Turn-limit scoring is tried first. eliminatePlayers, with its gameData and colour writes,
     * runs only when scoring gives no winner. A winner equal to the local player runs
     * localVictory, any other winner runs localDefeat, and -1 runs neither.
     */
    public void checkVictory(GameData2 gameData, Callback localVictory, Callback localDefeat) {
        int winner = getWinningPlayer(gameData);
        if (winner == -1) {
            winner = eliminatePlayers(gameData);
        }
        if (winner != -1) {
            if (gameData.getPlyerYou() == winner) {
                localVictory.run();
            } else {
                localDefeat.run();
            }
        }
    }

    /**
     * Scores only once the turn limit is reached. Score is buildings plus docks owned.
     * A unique highest score wins and a tie yields -1, e.g. scores 4, 4, 2 give -1.
     */
    public int getWinningPlayer(GameData2 gameData) {
        int winningPlayer = -1;
        if (gameData.getTurn() >= gameData.getMaxTurn()) {
            // Starts at 0, so if every active player owns nothing, all of them tie at 0. A single
            // active player still wins that way.
            int maxCount = 0;
            for (int i = 0; i < 3; i++) {
                if (gameData.getPorC(i) != -1) {
                    int buildingCount = buildings.size(), dockCount = docks.size(), total = 0;
                    for (int j = 0; j < buildingCount; j++) {
                        if (buildings.get(j).getTeam() == i) {
                            total++;
                        }
                    }
                    for (int j = 0; j < dockCount; j++) {
                        if (docks.get(j).getTeam() == i) {
                            total++;
                        }
                    }
                    if (maxCount < total) {
                        maxCount = total;
                    }
                }
            }
            // The second pass recounts each score and counts how many equal the maximum; candidate
            // ends as the last slot that matches.
            int matchCount = 0, candidate = 0;
            for (int i = 0; i < 3; i++) {
                if (gameData.getPorC(i) != -1) {
                    int buildingCount = buildings.size(), dockCount = docks.size(), total = 0;
                    for (int j = 0; j < buildingCount; j++) {
                        if (buildings.get(j).getTeam() == i) {
                            total++;
                        }
                    }
                    for (int j = 0; j < dockCount; j++) {
                        if (docks.get(j).getTeam() == i) {
                            total++;
                        }
                    }
                    if (maxCount == total) {
                        matchCount++;
                        candidate = i;
                    }
                }
            }
            if (matchCount == 1) {
                winningPlayer = candidate;
            }
        }
        return winningPlayer;
    }

    public void setTargetPos(Pos pos) {
        cursor = pos;
    }
}

/*
 * Holds the changing battle state of one Mech and answers stat, combat and display queries by
 * delegating to that Mech. Construction goes through setUnit, which sets hp to max hp, or
 * setFromDock, which takes hp from a cloned dock entry. hp stays between 0 and max hp because
 * applyDamage and repair clamp it and ignore negative amounts. The action counter is refilled by
 * resetActions, lowered by spendAction and set to -1 by markUnavailable. Damage and defense
 * figures scale by Board.STAT_RATES entries chosen by a Mech stat, then truncate and add an
 * offset.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Per-battle instance of a Mech. It holds hp, team, actions left, position, AI and the selected
 * weapon, while static stats are read from the Mech.
 */
public class BattleUnit implements Cloneable, Target {
    private Mech unit;
    private int hp;
    private int team;
    /**
     * Positive while actions remain, 0 when spent, -1 after markUnavailable; setFromDock starts it
     * at 0.
     */
    private int actionsLeft;
    /**
     * Kept as floats; getX and getY truncate toward zero, so 3.9 reads as 3, and getPosition
     * builds a new Pos on each call.
     */
    private float posX;
    private float posY;
    private AI ai;
    /**
     * Index into the Mech's weapon list, 0 unless setWeaponIndex changes it; getWeapon,
     * getFirePower and calcDamage need it in range.
     */
    private int weaponIndex;


    /**
     * Uses a default-constructed AI, unlike setUnitWithDefaultAi, which passes 1 to AI; team,
     * actions and position start at 0.
     */
    public BattleUnit(Mech mekaData) {
        setUnit(mekaData, new AI());
    }

    private void setActionsLeft(int actions) {
        actionsLeft = actions;
    }

    /**
     * Counts down and floors at 0, so 2 gives 1, 0 stays 0, and the -1 unavailable state becomes
     * 0.
     */
    public void spendAction() {
        actionsLeft--;
        if (actionsLeft < 0) {
            actionsLeft = 0;
        }
    }

    public void setUnitWithDefaultAi(Mech unit) {
        setUnit(unit, new AI(1));
    }

    /**
     * The product is truncated before the offset is added. The Mech stat selected by statIndex
     * must be a valid index into STAT_RATES. For example, defense 10 with rate 1.5 gives 15 +
     * offset.
     */
    public int prepareDefense(int offset, int statIndex) {
        return (int) (getDefense() * Board.STAT_RATES[unit.getStat(statIndex)]) + offset;
    }

    public int terrainRank(int statIndex) {
        return unit.getStat(statIndex);
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public AI getAi() {
        return ai;
    }

    public int getDefense() {
        return unit.getDefense();
    }

    public int getHp() {
        return hp;
    }

    public int getTeam() {
        return team;
    }

    public int getMaxHp() {
        return unit.getMaxHp();
    }

    public Mech getMech() {
        return unit;
    }

    public int getMoveRange() {
        return unit.getMoveRange();
    }

    public Pos getPosition() {
        return new Pos(posX, posY);
    }

    public int getX() {
        return (int) posX;
    }

    public int getY() {
        return (int) posY;
    }

    public Weapon getWeapon() {
        return unit.getWeapons().get(weaponIndex);
    }

    public int getDefenseBonus() {
        return unit.getDefenseBonus();
    }

    /**
     * Refills from the Mech's per-turn count, which also clears the -1 state left by
     * markUnavailable.
     */
    public void resetActions() {
        setActionsLeft(unit.getActionsPerTurn());
    }

    /**
     * hasActionsLeft is false for the -1 state but canStillAct is true, so the two differ only
     * after markUnavailable.
     */
    public boolean hasActionsLeft() {
        return actionsLeft > 0;
    }

    /**
     * True both with actions left and in the -1 state; false only at 0.
     */
    public boolean canStillAct() {
        return actionsLeft != 0;
    }

    public boolean isDead() {
        return hp <= 0;
    }

    public void markUnavailable() {
        actionsLeft = -1;
    }


    /**
     * Resets hp to the new Mech's max hp but leaves team, actions, position and weapon index as
     * they were.
     */
    public void setUnit(Mech unit, AI ai) {
        this.unit = unit;
        hp = this.unit.getMaxHp();
        this.ai = ai;
    }

    /**
     * A negative amount counts as 0 and hp is capped at max hp: hp 8 of 10 repaired by 5 ends at
     * 10.
     */
    public void repair(int amount) {
        if (amount < 0) {
            amount = 0;
        }

        hp += amount;
        if (hp > getMaxHp()) {
            hp = getMaxHp();
        }
    }

    @Override
    public Rectangle getBounds() {
        return unit.getIconRect();
    }

    /**
     * super.clone copies the fields, then the copy gets a cloned Mech, which also resets its hp to
     * that Mech's max hp, and finally a clone of this AI in place of the default one.
     */
    @Override
    public BattleUnit clone() {
        BattleUnit copy = null;
        try {
            copy = (BattleUnit) super.clone();
            copy.setUnitWithDefaultAi(unit.clone());
            copy.setAi(ai.clone());
        } catch (CloneNotSupportedException ignored) {
        }
        return copy;
    }


    /**
     * Label "Cost" with price 300 gives "Cost:300G".
     */
    public String formatGold(String label) {
        return label + ":" + String.valueOf(unit.getPrice()) + "G";
    }

    @Override
    public String getDescription() {
        return unit.getTypeName();
    }

    public void setWeaponIndex(int index) {
        weaponIndex = index;
    }

    /**
     * Mech power times the selected weapon's rate, truncated: power 12 at rate 1.5 gives 18.
     */
    public int getFirePower() {
        return (int) (unit.getPower() * getWeapon().getPowerRate());
    }

    public BattleUnit(Mech mekaData, AI ai) {
        setUnit(mekaData, ai);
    }


    @Override
    public String formatPower(String label) {
        return label + " " + String.valueOf(unit.getPower());
    }

    @Override
    public ArrayList<Weapon> getWeapons() {
        return unit.getWeapons();
    }

    public String formatBuildTurns(String label) {
        return label + ":" + String.valueOf(unit.getBuildTurns());
    }

    /**
     * Fields come from the dock entry first, then ai is assigned; weaponIndex and position stay 0.
     */
    public BattleUnit(UnitInDock unitInDock, int team, AI ai) {
        setFromDock(unitInDock, team);
        this.ai = ai;
    }

    /**
     * The dock entry and its Mech are cloned, so battle changes do not reach the dock. hp comes
     * from the dock entry, not max hp, and actionsLeft starts at 0.
     */
    public void setFromDock(UnitInDock unitInDock, int team) {
        UnitInDock inDock = unitInDock.clone();
        unit = inDock.getMeka().clone();
        setHp(inDock.getHp());
        setTeam(team);
        setActionsLeft(0);
    }

    @Override
    public String formatMoveRange(String label) {
        return label + " " + String.valueOf(unit.getMoveRange());
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    /**
     * Truncation happens after all three factors are multiplied and before offset is added: power
     * 10, weapon rate 2.0 and stat rate 0.5 give 10 + offset.
     */
    public int calcDamage(int offset, int statIndex) {
        return (int) (unit.getPower() * getWeapon().getPowerRate() * Board.STAT_RATES[unit.getStat(statIndex)]) + offset;
    }

    /**
     * Returns 1 when hp ends at 0, including a unit already at 0, and 0 otherwise; hp 5 hit for 7
     * clamps to 0 and returns 1. Negative amounts change nothing.
     */
    public int applyDamage(int amount) {
        if (amount < 0) {
            amount = 0;
        }

        hp -= amount;
        if (hp < 0) {
            hp = 0;
        }

        return hp == 0 ? 1 : 0;
    }

    public void setAi(AI ai) {
        this.ai = ai;
    }

    @Override
    public String getName() {
        return unit.getName();
    }

    /**
     * Shows current over max hp, e.g. label "HP" gives "HP 7/10".
     */
    @Override
    public String formatHp(String label) {
        return label + " " + String.valueOf(hp) + "/" + String.valueOf(getMech().getMaxHp());
    }

    @Override
    public String formatStatus(String plain, String rough, String water) {
        // The Mech's three terrain grades must be valid indexes into STAT_GRADES.
        return plain + ":" + Board.STAT_GRADES[unit.getPlainGrade()] + "\n"
                + rough + ":" + Board.STAT_GRADES[unit.getRoughGrade()] + "\n"
                + water + ":" + Board.STAT_GRADES[unit.getWaterGrade()];
    }

    /**
     * Lets Target callers tell units apart from EmptyUnit, whose isUnit is false.
     */
    @Override
    public boolean isUnit() {
        return true;
    }
}

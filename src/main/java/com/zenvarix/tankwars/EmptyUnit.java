/*
 * Represents a board Target that is not a unit, named and labelled with the localized town texts.
 * It stores a team and an integer position and returns a fixed icon rectangle. It answers the
 * unit-only formatters with empty strings and getWeapons with null, while isUnit returns false.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class EmptyUnit implements Target {
    private int team;
    private String name;
    private String label;
    private int posX;
    private int posY;

    public EmptyUnit(TankWarsGame game) {
        LocalizedStrings settings = new LocalizedStrings(game);
        setName(settings.townName);
        // The label is the town text built with the string "1"; setLabel can replace it.
        setLabel(settings.townText(String.valueOf(1)));
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    @Override
    public Rectangle getBounds() {
        // The same 32x32 area at x 32, y 0 on every call, as a new Rectangle.
        return new Rectangle(32.0F, 0.0F, 32.0F, 32.0F);
    }

    public void setLabel(String text) {
        label = text;
    }

    @Override
    public String getDescription() {
        return label;
    }

    public int getTeam() {
        return team;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String formatHp(String label) {
        return "";
    }

    @Override
    public String formatStatus(String plain, String rough, String water) {
        return "";
    }

    @Override
    public String formatMoveRange(String label) {
        return "";
    }

    @Override
    public boolean isUnit() {
        return false;
    }

    @Override
    public String formatPower(String label) {
        return "";
    }

    /**
     * Null, not an empty list, so iterating the result throws; check isUnit first.
     */
    @Override
    public ArrayList<Weapon> getWeapons() {
        return null;
    }
}

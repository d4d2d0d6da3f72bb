/*
 * Describes what InfoPanel.showInfo displays: a name, portrait bounds, formatted stat text,
 * weapons and a description, with isUnit choosing the page shown.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public interface Target {
    String getName();
    Rectangle getBounds();
    String formatHp(String tpl);
    String formatPower(String tpl);
    String formatMoveRange(String tpl);
    String formatStatus(String plain, String rough, String water);
    boolean isUnit();
    ArrayList<Weapon> getWeapons();
    String getDescription();
}

/*
 * A labelled IndexedButton that flips a selected flag on each click and shows it through the font
 * colour, blue when selected and grey otherwise. It also holds an int value for callers.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ToggleButton extends IndexedButton {
    private boolean selected;
    private int value;

    public ToggleButton(String label, BitmapFont f) {
        super(label, f);
        selected = false;
        updateColor();

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // onToggled runs only when a selected button is clicked, before the flip, so the
                // hook fires on deselect; setSelected and toggle never call it.
                if (selected) onToggled();
                toggle();
            }
        });
    }

    protected void onToggled() {
    }

    public void setValue(int _value) {
        value = _value;
    }

    public int getValue() {
        return value;
    }

    public void updateColor() {
        if (selected) {
            this.getStyle().fontColor = new Color(0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            this.getStyle().fontColor = new Color(0.7f, 0.7f, 0.7f, 1.0f);
        }
    }

    public void toggle() {
        selected = !selected;
        updateColor();
    }

    public void setSelected(boolean value) {
        selected = value;
        updateColor();
    }
}

/*
 * Shows one text button at a time out of several stacked in the same cell. addOption appends a
 * button built from the shared style, select hides every button and shows the one at an index, and
 * next advances the stored index and wraps to the first.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;

/**
 * An implementation of {@code Stack} from libGDX with extra functions for easily cycling a set of TextButtons.
 */
public class CyclingStack extends Stack{
    private TextButton.TextButtonStyle style;
    private ArrayList<TextButton> buttons;
    private int selected;

    public CyclingStack(TextButton.TextButtonStyle defaultStyle){
        style = defaultStyle;
        buttons = new ArrayList<>();
    }

    public void addOption(String text){
        if(buttons != null){
            TextButton btn = new TextButton(text, style);
            add(btn);
            buttons.add(btn);
        }
        // Reapplies the current selection so the new button starts hidden unless it is the
        // selected one; after the first option, selected is 0 and that button shows.
        select(selected);
    }

    public void select(int index){
        int size = buttons.size();
        if(buttons == null || size <= index) return;
        selected = index;
        for(int i = 0; i < size; i++) buttons.get(i).setVisible(false);
        buttons.get(selected).setVisible(true);
    }

    public void next(){
        selected++;
        // With three buttons, selected 2 becomes 3, which is not below the size, so it resets to
        // 0.
        if(buttons.size() <= selected) selected = 0;
        select(selected);
    }
}

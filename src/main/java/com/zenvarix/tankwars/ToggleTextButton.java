package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Member of OptionPanel, contains a text button which is linked to a boolean entry in a reference array.
 * Automatically checks the value of the state to change the on/off text.
 */
public class ToggleTextButton extends IndexedButton{
    private boolean toggled=false;
    String onText, offText, currentText;
    boolean[] states;

    /**
     * Constructor.
     * @param falseText Text displayed when toggled is false.
     * @param trueText Text displayed when toggled is true.
     * @param font The font to use for the glyphs.
     * @param stateReference boolean array whose entry at index 1 determines the text to display.
     */
    public ToggleTextButton(String falseText, String trueText, BitmapFont font, boolean[] stateReference) {
        // stateReference must have at least two entries, and only states[1] is read.
        super(falseText, font);
        offText=falseText;
        onText=trueText;
        states=stateReference;
        this.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                // toggled holds states[1] as of the last act(), so onToggle fires only for clicks
                // made while the on text is shown. This listener never changes states.
                if(toggled) onToggle();
            }
        });
    }

    /**
     * Called whenever a toggle is detected. Can be overridden to perform specific function.
     */
    protected void onToggle() {
        
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        currentText = this.getText().toString();
        // setText only runs when the shown text differs, so the text follows states[1] within one
        // frame.
        if(!currentText.equals(onText) && states[1]){
            setText(onText);
            toggled = true;
        }
        if(!currentText.equals(offText) && !states[1]){
            setText(offText);
            toggled = false;
        }
    }
}

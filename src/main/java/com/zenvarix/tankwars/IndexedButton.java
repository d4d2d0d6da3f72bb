/*
 * A text button that carries an integer index so one shared click listener can tell which button
 * fired. It may own a skin, which it disposes when removed from its parent.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Simple button with a Skin made to work with a member of the OptionPanel class.
 */
public class IndexedButton extends TextButton{
    private Skin skin;
    private int index;

    public IndexedButton(String text, TextButtonStyle style) {
        super(text, style);
    }

    public IndexedButton(String text, BitmapFont font) {
        // The superclass needs a skin, so a temporary one is loaded and disposed at once; a second
        // skin is kept in the field so the style changed below belongs to this button alone and is
        // freed by dispose.
        super(text, new Skin(Gdx.files.internal("skin" + Board.separator + "uiskin.json")));
        getSkin().dispose();
        skin = new Skin(Gdx.files.internal("skin" + Board.separator + "uiskin.json"));
        TextButtonStyle bs = skin.get(TextButtonStyle.class);
        bs.font = font;
        bs.fontColor = Color.WHITE;
        setStyle(bs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Disposes the skin owned by this button.
     */
    public void dispose() {
        if(skin != null) {
            skin.dispose();
            skin = null;
        }
    }

    @Override
    public boolean remove() {
        dispose();
        return super.remove();
    }
}

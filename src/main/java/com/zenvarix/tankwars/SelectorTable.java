/*
 * Lays out a row of toggle buttons, one per label. Clicking one marks it selected and clears the
 * rest, then calls onSelected and the stored listener callback. Each button's value is its index,
 * which the click handler reads back. rebuild recreates every button with the same text and font,
 * and remove clears the table and frees the arrow texture.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/*
 * 
 * A scene2d UI element which has a set of related buttons, one of which is selected at a time.
 * 
 */
public class SelectorTable extends Table {

    ToggleButton[] buttons;
    Callback listener;

    Texture arrowTexture;

    public SelectorTable(BitmapFont font, String... labels) {
        buttons = new ToggleButton[labels.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new ToggleButton(labels[i], font);
            buttons[i].setValue(i);
            // All cells go into a single row because row() is never called.
            add(buttons[i]).minSize(64);
            buttons[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    int i = ((ToggleButton) event.getListenerActor()).getValue();
                    select(i);
                    onSelected(i);
                    if(listener != null) listener.run();
                }
            });
        }
        // Starts with the first button selected; with no labels, select(0) changes nothing because
        // the length check fails.
        select(0);

        arrowTexture = new Texture(Gdx.files.internal("img" + Board.separator + "arrow.png"));

        // The arrow image is split into four equal-width frames, each shown for 0.2 seconds in a
        // loop.
        TextureRegion[][] tmpframes =
                TextureRegion.split(arrowTexture, arrowTexture.getWidth() / 4, arrowTexture.getHeight() / 1);
        TextureRegion[] frames = new TextureRegion[4];
        {
            int i = 0;
            for (int r = 0; r < 1; r++) {
                for (int c = 0; c < 4; c++) {
                    frames[i++] = tmpframes[r][c];
                }
            }
        }

        Animation animation = new Animation(0.2f, frames);

        // The cursor advances its own timer in act and draws the current looping frame with its
        // tint.
        Actor cursor = new Actor() {
            float stateTime;
            TextureRegion region;
            Color color;

            @Override
            public void act(float delta) {
                stateTime += delta;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                color = getColor();
                batch.setColor(color.r, color.g, color.b, color.a);
                region = (TextureRegion) animation.getKeyFrame(stateTime, true);
                batch.draw(region, getX(), getY(), getWidth(), getHeight());
            }
        };
    }

    public void rebuild() {
        clear();
        for (int i = 0; i < buttons.length; i++) {
            // Text and font are read before the old button is disposed so the new one matches it;
            // the new button needs its own listener attached.
            String t = buttons[i].getText().toString();
            BitmapFont f = buttons[i].getStyle().font;
            buttons[i].dispose();
            buttons[i] = null;
            buttons[i] = new ToggleButton(t, f);
            buttons[i].setValue(i);
            buttons[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    int i = ((ToggleButton) event.getListenerActor()).getValue();
                    select(i);
                    onSelected(i);
                    if(listener != null) listener.run();
                }
            });
            // Rebuilt cells get padding and fill, which the constructor's cells lack.
            add(buttons[i]).pad(1).fill().minSize(64);
        }
    }

    protected void onSelected(int i) {
        ;
    }

    /**
     * Deselects every non-null button, then selects index i if it is below the length; an index
     * past the end only deselects.
     */
    public void select(int i) {
        if (buttons != null) {
            for (int j = 0; j < buttons.length; j++)
                if (buttons[j] != null)
                    buttons[j].setSelected(false);
            if (buttons.length > i)
                if (buttons[i] != null)
                    buttons[i].setSelected(true);
        }
    }

    public void dispose() {
        clear();
        // The texture is set to null after disposal so a second call does not dispose it again.
        if (arrowTexture != null) {
            arrowTexture.dispose();
            arrowTexture = null;
        }
    }

    public boolean remove() {
        dispose();
        return super.remove();
    }
}

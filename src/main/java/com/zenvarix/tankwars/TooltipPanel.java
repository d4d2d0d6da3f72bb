/*
 * Shows an icon above a white one-line label, stacked in an inner table that spans two columns and
 * is left-aligned. setTerrain cuts the icon from a texture by the given bounds, sets the text and
 * makes the panel visible.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/**
 * Icon above a white label, hidden until setTerrain is called.
 */
public class TooltipPanel extends ClearableTable {

    Image icon;
    Label label;

    public TooltipPanel(TankWarsGame game, BitmapFont bitmapFont) {

        new LocalizedStrings(game);

        Table inner = new ClearableTable();

        icon = new Image();
        // pad(2) keeps a 2-pixel margin around the icon, and row() puts the label beneath it.
        inner.add(icon).top().pad(2);
        inner.row();

        label = new Label("", new Label.LabelStyle(bitmapFont, new Color(1, 1, 1, 1)));
        inner.add(label);
        add(inner).colspan(2).left();

        this.setVisible(false);
    }

    public void setTerrain(Rectangle bounds, String description, Texture texture) {

        label.setText(description);
        // Bounds are truncated to whole pixels to cut the region; EmptyUnit's bounds, for example,
        // take the 32x32 square at x 32. A new sprite and drawable are built on each call.
        icon.setDrawable(new SpriteDrawable(new Sprite(new TextureRegion(texture, (int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height))));

        this.setVisible(true);
    }
}

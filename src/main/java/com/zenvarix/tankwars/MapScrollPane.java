/*
 * Scroll pane that can centre its view on a content coordinate, and that detaches its content
 * actor whenever the pane itself is removed.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MapScrollPane extends ScrollPane {
    public MapScrollPane(Actor actor) {
        super(actor);
    }

    public MapScrollPane(Actor actor, ScrollPaneStyle scrollPaneStyle) {
        super(actor, scrollPaneStyle);
    }

    // Scrolls so the scroll pane is centered at a certain coordinate
    public void scrollTo(float x, float y) {
        setScrollX(x - getWidth()/2);
        // Scroll Y counts down from the top, while y counts up from the bottom, so y is flipped
        // against getHeight() + getMaxY() before half the pane height centres it.
        setScrollY(getHeight() + getMaxY() - y -  getHeight()/2);
    }

    public void dispose() {
        if (getActor() != null) {
            getActor().remove();
        }
    }

    @Override
    public boolean remove() {
        dispose();

        return super.remove();
    }
}

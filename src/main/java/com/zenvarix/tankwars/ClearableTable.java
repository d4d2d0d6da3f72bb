package com.zenvarix.tankwars;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * An implementation of {@code Table} from libGDX with an overridden {@code remove()} function. This table automatically
 * clears itself when removed or deleted, as this is not done by default for a scene2d.ui Table.
 */
public class ClearableTable extends Table {

    /**
     * Clears the contents of this table.
     */
    public void dispose() {
        clear();
    }

    /**
     * Overrides Table remove(). This method clears the table and then removes it as an actor.
     *
     * @return {@code true} if removed, {@code false} if the actor was not a child of this group.
     */
    @Override
    public boolean remove() {
        // Children are cleared before detaching, so the table is empty if it is added again.
        dispose();
        return super.remove();
    }
}

package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.ArrayList;

/**
 * Shows the units and the visible part of a MapScrollPane scaled down to this group's size;
 * touching or dragging recenters the scroll pane on the matching map point.
 */
public class Minimap extends Group {
    TankWarsGame game; // Game instance

    /**
     * The lists are stored by reference, so units added or removed by their owner appear on the
     * next draw.
     */
    private ArrayList<TankActor> circles;
    private ArrayList<UnitActor> blocks;
    private ArrayList<UnitActor2> crosses;

    /**
     * unitWidth * columns and unitHeight * rows are the full map size that every scaled value
     * divides by; a zero size makes those values infinite or NaN.
     */
    float unitWidth, unitHeight;
    int columns, rows; // Map size in tiles
    MapScrollPane scrollPane;

    /**
     * Constructor of a minimap to display beside a MapScrollPane
     * @param game Game instance
     * @param circles The units that are circles as TankActors
     * @param blocks The units that are blocks as UnitActor objects
     * @param crosses The units that are crosses as UnitActor2 objects
     * @param unitWidth Width of a tile
     * @param unitHeight Height of a tile
     * @param columns Number of columns
     * @param rows Number of rows
     * @param scrollPane The ScrollPane that this MiniMap matches
     */
    public Minimap(TankWarsGame game, ArrayList<TankActor> circles, ArrayList<UnitActor> blocks, ArrayList<UnitActor2> crosses, float unitWidth, float unitHeight, int columns, int rows, MapScrollPane scrollPane) {
        this.game = game;
        this.circles = circles;
        this.blocks = blocks;
        this.crosses = crosses;
        this.unitWidth = unitWidth;
        this.unitHeight = unitHeight;
        this.columns = columns;
        this.rows = rows;
        this.scrollPane = scrollPane;
        // A touch at a fraction of the touched actor's size maps to the same fraction of the map,
        // e.g. x = 50 on a 100-wide minimap over a 20-column, 32-wide map gives scrollTo(320,
        // ...).
        addListener(new InputListener() { // Respond to touches
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Move center of the scroll pane to touched position
                Minimap.this.scrollPane.scrollTo(x / event.getTarget().getWidth() * (Minimap.this.unitWidth * Minimap.this.columns), y / event.getTarget().getHeight() * (Minimap.this.unitHeight * Minimap.this.rows));
                // Returning true claims the touch, which scene2d needs before it sends
                // touchDragged to this listener.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Move center of the scroll pane to touched position
                Minimap.this.scrollPane.scrollTo(x / event.getTarget().getWidth() * (Minimap.this.unitWidth * Minimap.this.columns), y / event.getTarget().getHeight() * (Minimap.this.unitHeight * Minimap.this.rows));
            }
        });
    }
    /**
     * Draw the blocks as rectangles,the crosses as two intersecting rectangles, and the circles as ovals
     * Lastly draw an outline around the minimap (white) and an outline of the view currently displayed in the scroll pane
     * @param batch The batch used to draw
     * @param parentAlpha Opacity
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Stop drawing texture while we draw shapes
        batch.end();

        // Set projection matrix for ShapeRenderer based on current batch
        game.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());

        // Set transformation matrix for ShapeRenderer
        game.shapeRenderer.setTransformMatrix(batch.getTransformMatrix());

        // Draw blocks and crosses
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // The dark background is filled first so every unit shape is painted over it.
        game.shapeRenderer.setColor(new Color(0.1f, 0.1f, 0.1f, 1f));
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());

        int i;
        int size = blocks.size();
        for (i = 0; i < size; i++) {
            int t;
            // Team -1 is drawn white; any other team indexes Board.colors, so it must be within
            // that array.
            if ((t = blocks.get(i).getTeam()) != -1) {
                game.shapeRenderer.setColor(Board.colors[t]);
            } else {
                game.shapeRenderer.setColor(Color.WHITE);
            }
            // Draw each block as a small rectangle
            game.shapeRenderer.rect(
                    getX() + blocks.get(i).getX() / (unitWidth * columns) * getWidth(),
                    getY() + blocks.get(i).getY() / (unitHeight * rows) * getHeight(),
                    Math.max(blocks.get(i).getWidth() / (unitWidth * columns) * getWidth() - 1, 4),
                    Math.max(blocks.get(i).getHeight() / (unitHeight * rows) * getHeight() - 1, 4));
        }

        size = crosses.size();
        for (i = 0; i < size; i++) {
            int t;
            if ((t = crosses.get(i).getTeam()) != -1) {
                game.shapeRenderer.setColor(Board.colors[t]);
            } else {
                game.shapeRenderer.setColor(Color.WHITE);
            }
            // Draw each cross as two overlapping small rectangles
            float x = getX() + crosses.get(i).getX() / (unitWidth * columns) * getWidth();
            float y = getY() + crosses.get(i).getY() / (unitHeight * rows) * getHeight();
            float w = Math.max(crosses.get(i).getWidth() / (unitWidth * columns) * getWidth() - 1, 4);
            float h = Math.max(crosses.get(i).getHeight() / (unitHeight * rows) * getHeight() - 1, 4);
            // A bar of half height and one of half width, both centred on the block.
            game.shapeRenderer.rect(x, y + h / 4, w, h / 2);
            game.shapeRenderer.rect(x + w / 4, y, w / 2, h);
        }
        // Blocks and crosses are flushed here without blending; only the circles pass below
        // enables it.
        game.shapeRenderer.end();

        // Draw circles
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Blending lets the alpha in the team colours show through for circles.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        size = circles.size();
        for (i = 0; i < size; i++) {
            int t;
            if ((t = circles.get(i).getTeam()) != -1) {
                game.shapeRenderer.setColor(Board.colors[t]);
            } else {
                game.shapeRenderer.setColor(Color.WHITE);
            }
            // Draw each circle as an oval
            float x = getX() + circles.get(i).getX() / (unitWidth * columns) * getWidth();
            float y = getY() + circles.get(i).getY() / (unitHeight * rows) * getHeight();
            float w = Math.max(circles.get(i).getWidth() / (unitWidth * columns) * getWidth() -1, 4);
            float h = Math.max(circles.get(i).getHeight() / (unitHeight * rows) * getHeight() -1, 4);
            game.shapeRenderer.ellipse(x, y, w, h);
        }
        game.shapeRenderer.end();
        // Turned off only after end(), because the shapes reach GL when end() flushes them.
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Draw minimap border
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        game.shapeRenderer.setColor(Color.WHITE);
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());

        // Draw scroll border
        game.shapeRenderer.setColor(Color.GREEN);
        // Clamped to the map size so the outline never exceeds the minimap when the pane is larger
        // than the map.
        float scrollWidth = Math.min(scrollPane.getWidth(), unitWidth * columns);
        float scrollHeight = Math.min(scrollPane.getHeight(), unitHeight * rows);
        // Scroll Y counts down from the top while drawing counts up, so the outline's bottom is
        // the top edge minus the view height minus scrollY, all scaled.
        game.shapeRenderer.rect(getX() + (scrollPane.getScrollX()) / (unitWidth * columns) * getWidth(), getY() + getHeight() - scrollHeight/(unitHeight * rows) * getHeight() - (scrollPane.getScrollY()) / (unitHeight * rows) * getHeight(), scrollWidth / (unitWidth * columns) * getWidth(), scrollHeight / (unitHeight * rows) * getHeight());
        // The batch is restarted only after this end(), since the Batch and the ShapeRenderer
        // cannot draw at the same time.
        game.shapeRenderer.end();

        // Resume drawing textures
        batch.begin();

        // Draw child actors
        super.draw(batch, parentAlpha);
    }
}

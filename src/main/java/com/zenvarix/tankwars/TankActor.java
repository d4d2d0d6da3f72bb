/*
 * Shows one battle unit on the board as a scene2d Stack: its icon cut from the spritesheet, a
 * hidden "E" label, and a health bar drawn over them. Pixel position and the model's tile position
 * stay linked because positionChanged writes every move back to the model. As a result,
 * updateSprite, restorePosition and any setPosition call all move the tank itself. savePosition
 * and restorePosition work as a pair to put a unit back on an earlier tile.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;

public class TankActor extends Stack {

    // each unit has their own Image and health bar
    private BattleUnit tank; // model for the tank
    /**
     * Tile coordinates, not pixels; restorePosition scales them back by the tile size.
     */
    private float savedX, savedY;
    private Image image;
    private ShapeRenderer renderer;
    Label label;

    public TankActor(BattleUnit unit, Texture spritesheet, BitmapFont font, ShapeRenderer shapeRenderer) {
        // The icon comes from the spritesheet at the mech's icon rectangle, truncated to whole
        // pixels.
        image = new Image(new TextureRegion(spritesheet, (int)unit.getMech().getIconRect().x, (int)unit.getMech().getIconRect().y,
                (int)unit.getMech().getIconRect().width, (int)unit.getMech().getIconRect().height));
        add(image);

        renderer = shapeRenderer;

        Label.LabelStyle label0 = new Label.LabelStyle(font, Color.WHITE);
        label= new Label("", label0);
        label.setAlignment(Align.topLeft);
        label.setText("E");
        label.setVisible(false);
        add(label);

        setTank(unit);
    }

    public void setTank(BattleUnit tank) {
        this.tank = tank;
    }

    public void act(float delta) {
        super.act(delta);
        // Shows the "E" label while the tank cannot act any more. It is only set when the state
        // changes.
        if (label.isVisible() != !tank.canStillAct())
            label.setVisible(!tank.canStillAct());
    }

    public int getTeam() {
        return tank.getTeam();
    }

    public Pos getPosition()
    {
        return new Pos(tank.getX(), tank.getY());
    }

    public int getCol()
    {
        return tank.getX();
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The batch is ended so the shape renderer can draw, then restarted for the rest of the
        // stage.
        batch.end();
        renderer.setProjectionMatrix(batch.getProjectionMatrix()); // equal projection matrixes
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.translate(getX(), getY(), 0);

        // The bar is in local pixels: a white frame w by 5, a red base w-2 by 3, and a
        // team-coloured fill of w*hp/maxHp - 2. At width 34 and 5 of 10 HP the fill is 14 wide,
        // and at full HP it is 30, matching the base.
        float w = getWidth() - 2, h = 3;
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.WHITE); // background line
        renderer.rect(1, 1, w, h+2);
        renderer.setColor(Color.RED);
        renderer.rect(2, 2, w-2, h);
        renderer.setColor(Board.colors[tank.getTeam()]);
        renderer.rect(2, 2, w * tank.getHp() / (float)tank.getMaxHp() - 2, h);
        renderer.end();

        batch.begin();
    }

    public int getRow()
    {
        return tank.getY();
    }

    public Weapon getWeapon() {
        return tank.getWeapon();
    }

    public BattleUnit getUnit() {
        return tank;
    }

    public void resetAction()
    {
        tank.resetActions();
    }

    public boolean canStillAct()
    {
        return tank.canStillAct();
    }

    /**
     * Asks the mech's isReady, unlike canStillAct, which asks the tank.
     */
    public boolean canAct() { return tank.getMech().isReady(); }

    public void spendAction() {
        tank.spendAction();
    }

    public void savePosition() {
        savedX = tank.getX(); savedY= tank.getY();
    }

    public void updateSprite() {
        setPosition(tank.getX()* Board.tileWidth(), tank.getY()* Board.tileHeight());
    }

    protected void positionChanged() {
        super.positionChanged();
        // Every setPosition, whether from updateSprite, restorePosition or an action, writes back
        // to the model in tiles; x 64 with 32-pixel tiles gives 2.
        tank.setPosition(getX() / Board.tileWidth(), getY() / Board.tileHeight());
    }

    public boolean remove() {
        dispose();
        return super.remove();
    }

    public void restorePosition() {
        setPosition(savedX * Board.tileWidth(), savedY * Board.tileHeight());
    }

    public void selectWeapon(int index) {
        tank.setWeaponIndex(index);
    }

    public void dispose() {
    }
}

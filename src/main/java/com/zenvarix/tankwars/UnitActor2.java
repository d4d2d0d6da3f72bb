/*
 * Shows a building as one image tinted by team colour, with its tile position and team read from
 * its model.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * Actor for a building. Its team is the model's team, and -1 means no team.
 */
public class UnitActor2 extends Stack
{
    private EmptyUnit model;
    private Image image;

    public UnitActor2(EmptyUnit unit, Texture spritesheet) {
        // Every building uses the same 32 by 32 region at x 32, y 0.
        image = new Image(new TextureRegion(spritesheet, 32, 0, 32, 32));
        add(image);
        setModel(unit);
    }

    public void setModel(EmptyUnit model) {
        this.model = model;
        // Tinting runs after the model is stored because setTeamColor writes into it.
        setTeamColor(model.getTeam());
    }

    public Pos getPosition()
    {
        return new Pos(model.getPosX(), model.getPosY());
    }

    public int getCol()
    {
        return model.getPosX();
    }

    public int getRow()
    {
        return model.getPosY();
    }

    public EmptyUnit getInfo() {
        return model;
    }

    public void updateSprite() {
        setPosition(model.getPosX() * Board.tileWidth(), model.getPosY()* Board.tileHeight());
    }

    public boolean remove() {
        dispose();
        return super.remove();
    }

    public void setTeamColor(int index) {
        // The model's team changes along with the tint, so getTeam returns the new index.
        model.setTeam(index);
        // -1 is drawn untinted. Any other index must be valid in Board.colors.
        if (index != -1)
            image.setColor(Board.colors[index]);
        else image.setColor(Color.WHITE);
    }

    public void dispose() {
    }

    public int getTeam()
    {
        return model.getTeam();
    }
}

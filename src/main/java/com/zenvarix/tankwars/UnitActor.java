/*
 * Shows a Dock as a 32x32 image cut from the top-left corner of a texture, tinted by the Dock's
 * team and placed on the board in tile units. Team and tile coordinates are read from the Dock,
 * and setTeam writes the team back to it. The actor does not follow the Dock on its own:
 * updateSprite must be called after the Dock's tile changes.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

public class UnitActor extends Stack {
	private Dock unit;
	private Image image;
	
	public UnitActor(Dock unit, Texture unitImage) {
		// The image must exist before setUnit runs, because setUnit calls setTeam, which recolors
		// it.
		image = new Image(new TextureRegion(unitImage, 0, 0, 32, 32));
		this.add(image);
		
		this.setUnit(unit);
		
	}
	
	public Dock getUnit() {
		return unit;
	}
	
	public int getTeam() {
		return unit.getTeam();
	}
	
	public Pos getPosition() {
		return new Pos(unit.getTileX(), unit.getTileY());
	}
	
	public int getTileX() {
		return unit.getTileX();
	}
	public int getTileY() {
		return unit.getTileY();		
	}
	
	public void resetTurn() {
		unit.advanceTurns();		
	}	
	
	/**
	 * Converts tile units to pixels, so tile (3,2) goes to 3*tileWidth, 2*tileHeight.
	 */
	public void updateSprite () {
		this.setPosition(unit.getTileX()*Board.tileWidth(), unit.getTileY()*Board.tileHeight());		
	}
	
	@Override
	public boolean remove() { dispose(); return super.remove(); }
	
	public void setUnit(Dock unit) {
		this.unit = unit;
		setTeam(unit.getTeam());
	}
	
	/**
	 * Team -1 means no team and shows the untinted white image; any other value indexes
	 * Board.colors and must be within that array.
	 */
	public void setTeam(int i) {
		unit.setTeam(i);
		if(i != -1) {
			image.setColor(Board.colors[i]);
		}
		else {
			image.setColor(Color.WHITE);
		}
		
	}
	
	public void dispose() {}

}

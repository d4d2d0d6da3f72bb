package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

/**
 * Status strip: a header column, one column per player and a grey total column for team -1.
 */
public class StatusPanel extends ClearableTable{
	GameData2 data;

	private ArrayList<UnitActor> docks;
	private ArrayList<UnitActor2> towns;
	private ArrayList<TankActor> units;

	private String lastText;
	private int count;

	private LocalizedStrings texts;
	private Label playerLabels[];
	private Label totalLabel;

	private Texture whiteTexture;
	private Texture blackTexture;

	public StatusPanel(TankWarsGame game, BitmapFont font) {
		texts = new LocalizedStrings(game);

		Pixmap blackMap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		blackMap.setColor(0,0,0,1f);
		blackMap.fillRectangle(0, 0, 32, 32);
		blackTexture= new Texture(blackMap);
		blackMap.dispose();

		Pixmap whiteMap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		whiteMap.setColor(1f, 1f, 1f, 1f);
		whiteMap.fillRectangle(0, 0, 32, 32);
		whiteTexture= new Texture(whiteMap);
		whiteMap.dispose();

		Label label = new Label("", new Label.LabelStyle(font, Color.WHITE));
		// (char) 10 is a newline. The header's empty first line sits beside each player's gold
		// line, so the rows stay aligned.
		label.setText(((char) 10)+texts.headerTank+":"+((char) 10)+texts.headerShell+":"+((char) 10)+texts.headerItem+":");
		add(label).pad(2);

		// Exactly three player columns, so Board.colors needs at least three entries.
		playerLabels = new Label[3];
		for(int i=0; i<playerLabels.length; i++) {
			// Each label gets its own LabelStyle, so setPhase() can change one label's background
			// without touching the others.
			playerLabels[i] = new Label("", new Label.LabelStyle(font, Board.colors[i]));
			add(playerLabels[i]).pad(2);
		}

		totalLabel = new Label("", new Label.LabelStyle(font, Color.GRAY));
		add(totalLabel).pad(2);
	}

	/**
	 * Builds one column. team -1 drops the gold line and the unit line. A null list drops its
	 * line, which shifts the later lines up against the header.
	 */
	private String countText(int team) {
		String str = "";
		if(team != -1) {
			str += String.valueOf(data.getGold(team)) + "G";
		}
		str += String.valueOf((char) 10);

		if(docks != null) {
			// count is a field shared by all three loops, so it must be reset before each one.
			count = 0;
			for(int i=0, max=docks.size(); i<max; i++) {
				if( docks.get(i).getTeam() == team ) {
					count++;
				}
			}
			str += String.valueOf(count) + String.valueOf((char) 10);
		}

		if(towns != null) {
			count = 0;
			for(int i=0, max=towns.size(); i<max; i++) {
				if( towns.get(i).getTeam() == team ) {
					count++;
				}
			}
			str += String.valueOf(count) + String.valueOf((char) 10);
		}

		if(units != null && team != -1) {
			count = 0;
			for(int i=0, max=units.size(); i<max; i++) {
				if( units.get(i).getTeam() == team ) {
					count++;
				}
			}
			str += String.valueOf(count);
		}

		return str;
	}

	/**
	 * The lists are kept by reference, so later changes to them show on the next act().
	 */
	public void setup(GameData2 aData,
			ArrayList<UnitActor> aDocks,
			ArrayList<UnitActor2> aTowns,
			ArrayList<TankActor> aUnits) {
		data = aData;
		docks = aDocks;
		towns = aTowns;
		units = aUnits;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for(int i=0; i<playerLabels.length; i++) {
			lastText = "";
			// A slot whose getPorC is -1 gets an empty column.
			if(data.getPorC(i) != -1) {
				lastText = countText(i);
			}
			// Label text is set only when it differs, so an unchanged label is not laid out again
			// every frame.
			if(!playerLabels[i].getText().toString().equals(lastText) ) {
				playerLabels[i].setText(lastText);
			}
		}
		lastText = countText(-1);
		if(!totalLabel.getText().toString().equals(lastText) ) {
			totalLabel.setText(lastText);
		}
	}

	/**
	 * The team's label gets a white background and the others black. A value outside 0..2
	 * turns all of them black.
	 */
	public void setPhase(int team) {
		for(int i=0; i<playerLabels.length; i++) {
			if(team != i) {
				playerLabels[i].getStyle().background =
						new SpriteDrawable((new Sprite(blackTexture)));
			} else {
				playerLabels[i].getStyle().background =
						new SpriteDrawable((new Sprite(whiteTexture)));
			}
		}
	}
}

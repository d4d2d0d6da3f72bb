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

	private ArrayList<UnitActor> tankLists;
	private ArrayList<UnitActor2> shellLists;
	private ArrayList<TankActor> itemLists;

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
	 * Builds one column. pOrC -1 drops the gold line and the item line. A null list drops its
	 * line, which shifts the later lines up against the header.
	 */
	private String countText(int pOrC) {
		String str = "";
		if(pOrC != -1) {
			str += String.valueOf(data.getGold(pOrC)) + "G";
		}
		str += String.valueOf((char) 10);

		if(tankLists != null) {
			// count is a field shared by all three loops, so it must be reset before each one.
			count = 0;
			for(int i=0, max=tankLists.size(); i<max; i++) {
				if( tankLists.get(i).getTeam() == pOrC ) {
					count++;
				}
			}
			str += String.valueOf(count) + String.valueOf((char) 10);
		}

		if(shellLists != null) {
			count = 0;
			for(int i=0, max=shellLists.size(); i<max; i++) {
				if( shellLists.get(i).getTeam() == pOrC ) {
					count++;
				}
			}
			str += String.valueOf(count) + String.valueOf((char) 10);
		}

		if(itemLists != null && pOrC != -1) {
			count = 0;
			for(int i=0, max=itemLists.size(); i<max; i++) {
				if( itemLists.get(i).getTeam() == pOrC ) {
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
			ArrayList<UnitActor> aTankLists,
			ArrayList<UnitActor2> aShellLists,
			ArrayList<TankActor> aItemLists) {
		data = aData;
		tankLists = aTankLists;
		shellLists = aShellLists;
		itemLists = aItemLists;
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
	 * The label at index pOrC gets a white background and the others black. A value outside 0..2
	 * turns all of them black.
	 */
	public void setPhase(int pOrC) {
		for(int i=0; i<playerLabels.length; i++) {
			if(pOrC != i) {
				playerLabels[i].getStyle().background =
						new SpriteDrawable((new Sprite(blackTexture)));
			} else {
				playerLabels[i].getStyle().background =
						new SpriteDrawable((new Sprite(whiteTexture)));
			}
		}
	}
}

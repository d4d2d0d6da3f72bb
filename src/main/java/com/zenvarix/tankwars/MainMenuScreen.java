/*
 * Menu screen between games: it draws a background taken from the current level's StageData and
 * rebuilds one content table to match data's play mode, which selects home, save, load, settings,
 * reward offer, remove-ad offer or a text panel. Each Callback made in rebuildMenu sets a play
 * mode and calls rebuildMenu again, so moving between panels clears and refills contentTable
 * instead of changing screens; only starting or loading a game hands data to game.showSetupScreen.
 * The actions and flags arrays come from the caller and are shared: the offer panels record the
 * accepted offer in selectedIndex and call actions[4], and render acts on that choice once
 * flags[0] becomes true. Settings toggles write straight into data and refresh the music player.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class MainMenuScreen implements Screen {
	/**
	 * Which offer was last accepted: 0 for the reward offer, 1 for the remove-ad offer; render
	 * reads it when flags[0] is set to decide which action to run.
	 */
	int selectedIndex;

	private TankWarsGame game;
	private GameData2 data;
	/**
	 * Indexed by the caller; this class calls entries 4, 5 and 6, and hides the reward and
	 * remove-ad buttons when the entries they need are null.
	 */
	private Callback2[] actions;
	/**
	 * Only flags[0] is read here; render clears it after handling it, and the same array is passed
	 * to each ToggleTextButton.
	 */
	private boolean[] flags;
	private LocalizedStrings texts;

	private Texture background;
	private MusicPlayer music;
	private SoundEffect clickSound;
	Skin skin;
	TextButton.TextButtonStyle buttonStyle;
	private int width;
	private int height;
	private OrthographicCamera camera;
	private FitViewport viewport;
	private Stage stage;
	private OverlayStack root;
	private ClearableTable backgroundTable;
	private ClearableTable contentTable;

	public MainMenuScreen(TankWarsGame aGame, GameData2 aData, Callback2[] aActions, boolean[] aFlags) {
		game = aGame;
		data = aData;
		// Play mode 0 is the home menu, so a new screen never reopens a sub-panel left over from
		// an earlier visit.
		data.setPlayMode(0);
		actions = aActions;
		flags = aFlags;
		texts = new LocalizedStrings(game);

		// The level stored in data picks both the background image and the music track.
		StageData stageData = new ClearRule(game).stageFor(data.getLevel());
		background = new Texture(Gdx.files.internal("img"+ Board.separator +stageData.getBackgroundImage()));
		music = new MusicPlayer(stageData.getMusic(), data);
		clickSound = new SoundEffect("close12.wav", data);

		//Skin Initialize
		skin = new Skin(Gdx.files.internal("skin"+ Board.separator +"uiskin.json"));
		// Setting the font changes the TextButtonStyle held by the skin, so every CyclingStack
		// built from buttonStyle uses game.labelFont.
		buttonStyle =skin.get(TextButton.TextButtonStyle.class);
		buttonStyle.font = game.labelFont;

		// The shorter screen side is fixed at Board.baseSize and the other scales with the aspect
		// ratio; for example, with a base of 480 on a 1080x1920 portrait screen, height becomes
		// 480/1080*1920 = 853.
		if( Gdx.graphics.getWidth() < Gdx.graphics.getHeight() ) {
			width = Board.baseSize;
			height = (int)((float)width/Gdx.graphics.getWidth()*Gdx.graphics.getHeight());
		} else {
			height = Board.baseSize;
			width = (int)((float)height/Gdx.graphics.getHeight()*Gdx.graphics.getWidth());
		}
		camera = new OrthographicCamera(width, height);
		camera.setToOrtho(false, width, height);
		viewport = new FitViewport(width, height, camera);
		stage = new Stage(viewport);

		// Both tables are layered in the OverlayStack so the content draws over the full-size
		// background image.
		root = new OverlayStack();
		root.setFillParent(true);
		stage.addActor(root);

		backgroundTable = new ClearableTable();
		contentTable = new ClearableTable();
		root.addActor(backgroundTable);
		root.addActor(contentTable);

		// The stage receives touches from here on, but no menu content exists yet; rebuildMenu
		// first runs from resize or from render.
		Gdx.input.setInputProcessor(stage);

		backgroundTable.add(new Image(background)).expand().fill();

		// Starts or stops the track according to data's music setting.
		music.updatePlayback();
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();

		// Nothing in this class sets flags[0]; once outside code does, the choice saved in
		// selectedIndex decides the follow-up: 0 runs actions[6] and records the reward, 1 runs
		// actions[5] and switches to play mode 6, the text panel. The flag is cleared before
		// rebuilding, so each completion is handled once.
		if(flags[0]) {
			switch(selectedIndex) {
			case 0: actions[6].call(); data.setFlagReward(true); break;
			case 1: actions[5].call(); data.setPlayMode(6); break;
			}
			flags[0] = false;
			rebuildMenu();
		}
	}

	@Override
	public void resize(int aWidth, int aHeight) {
		if( aWidth < aHeight ) {
			width = Board.baseSize;
			height = (int)((float)width/aWidth*aHeight);
		} else {
			height = Board.baseSize;
			width = (int)((float)height/aHeight*aWidth);
		}
		// World size is recomputed by the same rule as in the constructor. The menu is then
		// rebuilt because label wraps and the save and load menus take their size from the width
		// field at build time.
		stage.getViewport().setWorldWidth(width);
		stage.getViewport().setWorldHeight(height);
		stage.getViewport().update(aWidth, aHeight, true);
		rebuildMenu();
	}

	// UI building helpers
	private void buildTextPanel(Callback onDismiss) {
		// Shows the restart message and makes the whole content table one click target, so a tap
		// anywhere on it runs onDismiss; rebuildMenu sets the table back to childrenOnly on its
		// next build.
		BorderedLabel  wrapLabel = new BorderedLabel(game.unitFont);
		wrapLabel.setWrap(true);
		wrapLabel.setText(texts.restart);
		contentTable.add(wrapLabel).width(384).center();
		contentTable.setTouchable(Touchable.enabled);
		contentTable.addListener(new ClickListener() {
	        public void clicked(InputEvent event, float x, float y) {
	        	onDismiss.run();
	        }
	    });
	}

	private void buildRewardOffer(Callback onConfirm) {
		BorderedLabel wrapLabel = new BorderedLabel(game.labelFont);
		wrapLabel.setWrap(true);
		// The amount passed into the offer text is fixed at 10.
		wrapLabel.setText(texts.rewardText(String.valueOf(10)));
		contentTable.add(wrapLabel).width(width*0.80f).center();
		contentTable.row();

		String choices []= {texts.yes, texts.no};
		OptionPanel selector = new OptionPanel(choices, game.headingFont) {
			@Override
			protected void onSelect(int index) {
				// onConfirm rebuilds the menu in home mode before the yes branch runs, so either
				// answer closes the offer. selectedIndex must be set before actions[4].call() so
				// that render knows which action to run when flags[0] turns true.
				onConfirm.run();
				if(index == 0 && actions[4] != null && actions[6] != null) {
					selectedIndex = 0;
					actions[4].call();
				}
			}
		};
		contentTable.add(selector).center();
	}

	private void buildRemoveAdOffer(Callback onConfirm) {
		BorderedLabel wrapLabel = new BorderedLabel(game.unitFont);
		wrapLabel.setWrap(true);
		wrapLabel.setText(texts.removeAdText(String.valueOf(1)));
		contentTable.add(wrapLabel).width(width*0.80f).center();
		contentTable.row();

		String choices []= {texts.yes, texts.no};
		OptionPanel selector = new OptionPanel(choices, game.headingFont) {
			@Override
			protected void onSelect(int index) {
				// Here onConfirm returns to the settings menu, and a yes stores 1 so that render
				// later runs actions[5].
				onConfirm.run();
				if(index == 0 && actions[4] != null && actions[5] != null) {
					selectedIndex = 1;
					actions[4].call();
				}
			}
		};
		contentTable.add(selector).center();
	}

	private void buildSavePanel(Callback onBack) {
		// The anonymous SaveSlotMenu sends its back event to onBack and plays the click sound
		// after a save completes; it fills contentTable using the current width.
		new SaveSlotMenu(game) {
			protected void onBack() { onBack.run(); }
			protected void onSaveComplete() { clickSound.play(); }
		}.buildSaveMenu(contentTable, data, game.labelFont, width);
	}

	private void rebuildMenu() {

		// Each of these callbacks only sets a play mode and rebuilds, except toGame, which leaves
		// this screen.
		Callback toHomeMenu = new Callback() {
			public void run() {
				data.setPlayMode(0);
				rebuildMenu();
			}
		};
		Callback toSaveMenu = new Callback() {
			public void run() {
				data.setPlayMode(1);
				rebuildMenu();
			}
		};
		Callback toLoadMenu = new Callback() {
			public void run() {
				data.setPlayMode(2);
				rebuildMenu();
			}
		};
		Callback toSettingMenu = new Callback() {
			public void run() {
				data.setPlayMode(3);
				rebuildMenu();
			}
		};
		Callback toRewardOffer = new Callback() {
			public void run() {
				data.setPlayMode(4);
				rebuildMenu();
			}
		};
		Callback toRemoveAdOffer = new Callback() {
			public void run() {
				data.setPlayMode(5);
				rebuildMenu();
			}
		};
		Callback toGame = new Callback() {
			public void run() {
				data.setScreenMode(2);
				game.showSetupScreen(data);
			}
		};

		// contentTable is cleared on every rebuild, which drops whatever the previous mode built;
		// the touchable reset undoes the enabled state that the text panel sets, so other panels
		// take clicks only on their widgets.
		contentTable.clear();
		contentTable.setTouchable(Touchable.childrenOnly);
		// A play mode outside 0..6 leaves the table empty.
		switch(data.getPlayMode()) {
		case 0: buildHomeMenu(toGame, toSaveMenu, toLoadMenu, toSettingMenu, toRewardOffer); break;
		case 1: buildSavePanel(toHomeMenu);break;
		case 2: buildLoadPanel(toHomeMenu);break;
		case 3: buildSettingsMenu(toHomeMenu, toSettingMenu, toRemoveAdOffer); break;
		case 4: buildRewardOffer(toHomeMenu); break;
		case 5: buildRemoveAdOffer(toSettingMenu); break;
		case 6: buildTextPanel(toHomeMenu); break;
		}	//end switch
	}	//end rebuildMenu

	/**
	 * Builds the stage label, the optional reward toggle, and a four-option menu whose indices
	 * 0..3 map to start, save, load and settings.
	 */
	private void buildHomeMenu(Callback toGame, Callback toSave,
			Callback toLoad, Callback toSetting, Callback toRewardOffer) {
		final BitmapFont font  = game.labelFont;

		BorderedLabel label = new BorderedLabel(font);
		label.setText(texts.textStage + ":" + data.getLevelStr());
		contentTable.add(label).top().right().pad(4);
		contentTable.row();

		// The reward toggle appears only when both actions it depends on exist, and it shares the
		// flags array with render.
		if(actions[4] != null && actions[6] != null ) {
			contentTable.add(new ToggleTextButton(texts.loading, texts.reward, game.labelFont, flags) {
				@Override
				protected void onToggle() { toRewardOffer.run(); }
			}).minSize(64).top().right();
			contentTable.row();
		}

		String choices []= {texts.intermissionStart, texts.intermissionSave, texts.intermissionLoad,
				texts.intermissionSetting};
		OptionPanel modeMenu = new OptionPanel(choices, font) {
			@Override
			protected void onSelect(int index) {
				switch(index) {
				case 0:  toGame.run(); break;
				case 1:  toSave.run(); break;
				case 2:  toLoad.run(); break;
				case 3:  toSetting.run(); break;
				}
			}
		};
		// expand().bottom().left() pins the option list to the lower left of the remaining space.
		contentTable.add(modeMenu).expand().bottom().left();
	}

	/**
	 * Loading replaces this screen's data reference with the loaded GameData2 and goes straight to
	 * the setup screen with it.
	 */
	private void buildLoadPanel(Callback onBack) {
		new SaveSlotMenu(game) {
			protected void onBack() { onBack.run(); }
			protected void onSlotLoaded(GameData2 loaded) {
				clickSound.play();
				data =loaded;
				game.showSetupScreen(data);
			}
		}.buildLoadMenu(contentTable, data, game.labelFont, width);
	}

	/**
	 * Lays out the music, sound, max-turn and animation settings inside a scroll pane, with the
	 * optional remove-ad toggle and a back button below it.
	 */
	private void buildSettingsMenu(Callback onBack, Callback toSettingMenu, Callback toRemoveAdOffer) {
		//Subtable
		final ClearableTable subTable0 = new ClearableTable();
		final MapScrollPane scrollPane = new MapScrollPane(subTable0);
		// Overscroll is off on both axes, so the panel stops at its edges.
		scrollPane.setOverscroll(false, false);
		contentTable.add(scrollPane).expand().fill().center();
		int  scale1;
		// In landscape the settings sit two per row, so scale1 halves the label width; for
		// example, a width of 800 gives 800*9/2/10 = 360, while a 480 portrait width gives
		// 480*9/1/10 = 432.
		if(width>height) { scale1 =2; }
		else { scale1 = 1; }
		ClearableTable subTable1;
		subTable1 = new ClearableTable();
		subTable0.add(subTable1).expand().fill();

		//Setting Panel
			if(true) {//Local scope
			ClearableTable subTable11;
			subTable11 = new ClearableTable();
			subTable1.add(subTable11).expand().center().pad(5);
			//Music
			CyclingStack musicButton = new CyclingStack(buttonStyle);
			musicButton.addOption(texts.musicOn);
			musicButton.addOption(texts.musicOff);
			musicButton.addListener(new ClickListener() {
		        public void clicked(InputEvent e, float x, float y) {
		        	clickSound.play();
		        	CyclingStack button;
		        	button = (CyclingStack) e.getListenerActor();
		        	button.next();
		        	// The saved setting is flipped, and the option is re-selected from its new
		        	// value, with index 0 meaning on, so the label stays in step with data.
		        	if(data.isMusic()) {
		        		data.setMusic(false);
		        		button.select(1);
		        	}else {
		        		data.setMusic(true);
		        		button.select(0);
		        	}
		        	music.updatePlayback();
		        }
		     });
			// The initial option mirrors data's current music setting.
			if(data.isMusic()) { musicButton.select(0); }
			else                { musicButton.select(1); }
			subTable11.add(musicButton).minWidth(82).minHeight(64).pad(5);
			// In portrait each setting gets its own row; in landscape music and sound share one
			// row, and that row always ends after sound.
			if( width < height ) { subTable1.row();}

			//Sound
			ClearableTable subTable12;
			subTable12 = new ClearableTable();
			subTable1.add(subTable12).expand().center().pad(5);
			CyclingStack soundButton = new CyclingStack(buttonStyle);
			soundButton.addOption(texts.soundOn);
			soundButton.addOption(texts.soundOff);
			soundButton.addListener(new ClickListener() {
		        public void clicked(InputEvent e, float x, float y) {
		        	clickSound.play();
		        	CyclingStack button;
		        	button = (CyclingStack) e.getListenerActor();
		        	button.next();
		        	if(data.isSound()) {
		        		data.setSound(false);
		        		button.select(1);
		        	}else {
		        		data.setSound(true);
		        		button.select(0);
		        	}
		        	music.updatePlayback();
		        }
		     });
			if(data.isSound()) { soundButton.select(0); }
			else                { soundButton.select(1); }
			subTable12.add(soundButton).minWidth(82).minHeight(64).pad(5);
			subTable1.row();
			} //end of music & sound settings

			//Max turn count
		if(true) {//Local scope
			ClearableTable subTable13;
			subTable13 = new ClearableTable();
			subTable1.add(subTable13).expand().center().pad(5);
			//Label
			final BorderedLabel  label = new BorderedLabel(game.tinyFont);
			label.setText(texts.descConfigMaxTurn);
			label.setWrap(true);
			subTable13.add(label).width(width*9/scale1/10);
			subTable13.row();
			//Options
			int n = Board.maxTurnOptions.length;
			String[] choices1 = new String[n];
			for(int counter=0; counter<n; counter++) {
				choices1[counter] = String.valueOf(Board.maxTurnOptions[counter]);
			}
			SelectorTable selector1 = new SelectorTable(game.labelFont, choices1) {
				@Override
				protected void onSelected(int index) {
					clickSound.play();
					data.setMaxTurn(Board.maxTurnOptions[index]);
				}
			};
			if(width < height) { selector1.rebuild(); }
			else                    { selector1.rebuild(); }
			//Initial position
			for(int counter=0; counter<n; counter++) {
				// Selects the first option equal to data's current max turn; if none match, select
				// is never called.
				if(data.getMaxTurn() == Board.maxTurnOptions[counter]) {
					selector1.select(counter);
					break;
				}
			}
			subTable13.add(selector1);
			if( width < height ) { subTable1.row();}
		}	//End of max turn settings

			//AnimationSkip
		if(true) {//Local scope
			ClearableTable subTable14;
			subTable14 = new ClearableTable();
			subTable1.add(subTable14).expand().center().pad(5);
			final BorderedLabel  label = new BorderedLabel(game.tinyFont);
			label.setText(texts.descConfigAnimation);
			label.setWrap(true);
			subTable14.add(label).width(width*9/scale1/10);
			subTable14.row();
			final CyclingStack button = new CyclingStack(buttonStyle);
			button.addOption(texts.animationOn);
			button.addOption(texts.animationOff);
			button.addListener(new ClickListener() {
		        public void clicked(InputEvent e, float x, float y) {
		        	clickSound.play();
		        	CyclingStack button;
		        	button = (CyclingStack) e.getListenerActor();
		        	button.next();
		        	// For animation the indices are the reverse of music and sound: index 1 shows
		        	// when skipping is on.
		        	if(data.isAnimeSkip()) {
		        		data.setAnimeSkip(false);
		        		button.select(0);
		        	}else {
		        		data.setAnimeSkip(true);
		        		button.select(1);
		        	}
		        	music.updatePlayback();
		        }
		     });
			if(data.isAnimeSkip()) { button.select(1); }
			else                { button.select(0); }
			subTable14.add(button).minWidth(82).minHeight(64).pad(5);
			// Ends the scroll pane's row in contentTable so the remove-ad toggle and back button
			// go below it.
			contentTable.row();
		}	//End of animation settings

		// The remove-ad toggle needs both actions[4] and actions[5], the same check that
		// buildRemoveAdOffer makes before accepting.
		if(actions[4] != null && actions[5] != null ) {
			contentTable.add(new ToggleTextButton(texts.loading, texts.removeAd, game.labelFont, flags) {
				@Override
				protected void onToggle() { toRemoveAdOffer.run(); }
			}).minSize(64).expand();
			contentTable.row();
		}

		//Back button
		IndexedButton button = new IndexedButton(texts.btnBack, game.labelFont);
		button.addListener(new ClickListener() {
	        public void clicked(InputEvent e, float x, float y) {
	        	onBack.run();
	        }
	     });
		contentTable.add(button).pad(2).left().minWidth(82).minHeight(64);
	}

	@Override
	public void show() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		// Each resource is released once and its field set to null, so a second dispose call skips
		// it; the music is stopped before it is released.
		if (background != null) {
			background.dispose();
			background = null;
		}

		if (skin != null) {
			skin.dispose();
			skin = null;
		}

		if (music != null) {
			music.stop();
			music.release();
			music =null;
		}

		if( clickSound != null) {
			clickSound.release();
			clickSound = null;
		}

		if (stage != null) {
			stage.dispose();
			stage = null;
		}
	}
}	//end MainMenuScreen

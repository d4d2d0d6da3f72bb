/*
 * Completion screen: it shows a background image and a centered message in a font generated at
 * runtime to fit the screen width. After a timed wait it runs a callback that marks data as
 * cleared and opens the setup screen. The constructor builds everything and starts the timer
 * through scheduleCallback, which stores the callback and duration in fields that render counts
 * down each frame. A tap on the message table calls cancelTimer, which cuts the wait short so the
 * callback fires on the next frame.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class SplashScreen implements Screen{
	private TankWarsGame game;
	private GameData2 data;
	private LocalizedStrings texts;
	private int width;
	private int height;
	private OrthographicCamera camera;
	private FitViewport viewport;
	private Stage stage;
	private OverlayStack root;
	private ClearableTable backgroundTable;
	private ClearableTable buttonTable;
    private Texture backgroundTexture;
    private BitmapFont font;
    Callback callback;
	/**
	 * Timer state shared by scheduleCallback, cancelTimer and render; timing is true only while a
	 * callback is pending.
	 */
	float elapsed;
    float duration;
    boolean timing;

    public SplashScreen(TankWarsGame aGame, GameData2 aData) {
    	game = aGame;
    	data = aData;
    	texts = new LocalizedStrings(game);

    	// The shorter side is fixed at Board.baseSize and the other keeps the screen's aspect
    	// ratio.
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

		root = new OverlayStack();
		root.setFillParent(true);
		stage.addActor(root);

		backgroundTable = new ClearableTable();
		buttonTable = new ClearableTable();
		// Touchable, so the click listener added in scheduleCallback receives taps.
		buttonTable.setTouchable(Touchable.enabled);
		root.addActor(backgroundTable);
		root.addActor(buttonTable);

		Gdx.input.setInputProcessor(stage);

		backgroundTexture = new Texture(Gdx.files.internal("img"+ Board.separator +"town_back_06.png"));
		backgroundTable.add(new Image(backgroundTexture)).expand().fill();

		//Font generation
		FreeTypeFontGenerator generator =
				new FreeTypeFontGenerator(Gdx.files.internal("fnt"+ Board.separator +texts.font));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		// The message's own characters are added to the generated set, so every glyph it uses
		// exists in the font.
		parameter.characters += texts.gameComplete;

		parameter.borderColor = Color.BLACK;
		parameter.borderWidth = 3;
		// Integer division happens first: with a width of 480 and a 12-character message, 480/12 =
		// 40, and times 0.8 that gives size 32; a longer message gets a smaller font.
		parameter.size = (int)(width/texts.gameComplete.length()*0.8);
		font = generator.generateFont(parameter);
		generator.dispose(); // don't forget to dispose to avoid memory leaks!

		Actor label = new Label(texts.gameComplete,
				new Label.LabelStyle(font, Color.WHITE));
		label.setBounds(0, 0, 100, 100);
		buttonTable.add(label).center();

		// Waits ten seconds, or less if the message is tapped; the callback then resets the clear
		// data, raises the clear flag and sets screen mode 1 before handing data to the setup
		// screen.
		scheduleCallback(10, new Callback() {
			public void run() {
				data.initClear();
				data.setClearFlag(true);
				data.setScreenMode(1);
				game.showSetupScreen(data);
			}
		});

    }

	@Override
	public void show() {}

	@Override
	public void resize(int aWidth, int aHeight) {
		if( aWidth < aHeight ) {
			width = Board.baseSize;
			height = (int)((float)width/aWidth*aHeight);
		} else {
			height = Board.baseSize;
			width = (int)((float)height/aHeight*aWidth);
		}
		stage.getViewport().setWorldWidth(width);
		stage.getViewport().setWorldHeight(height);
		stage.getViewport().update(aWidth, aHeight, true);
	}

	@Override
	public void render(float delta) {
		// Clears to black each frame before the stage draws.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();

		// timing is turned off and elapsed reset before the callback runs, so the callback fires
		// once even if render is called again before the screen changes.
		if (timing) {
	        elapsed += delta;
	        if (elapsed >= duration) {
	            timing = false;
	            elapsed = 0.0f;
	            callback.run();
	        }
	    }
	}

	/**
	 * Must run after buttonTable exists; it stores the callback and sets the duration without
	 * resetting elapsed.
	 */
	private void scheduleCallback(float seconds, Callback callback) {
	    buttonTable.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            cancelTimer();
	        }
	    });
	    this.callback = callback;
	    duration = seconds;
	    timing = true;
	}

    private void cancelTimer() {
        duration  = 0f;  // Makes the pending callback fire on the next frame
    }

    @Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void hide() {}

	@Override
	public void dispose() {
		// Releases the texture and the generated font owned here; the FreeType generator was
		// already disposed in the constructor.
		if (backgroundTexture != null) {
			backgroundTexture.dispose();
	        backgroundTexture = null;
	    }
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
	}
}

/*
 * Shows a title screen: a randomly generated battlefield on one stage, behind a menu on a second
 * stage that alone receives input. The menu page is chosen by the play mode stored in gameData.
 * Each selectMode callback stores a mode and calls rebuildMenu, which clears the UI table and
 * fills it for that mode. The map and the menu are built only in resize, so nothing but the clear
 * colour shows until resize has run. render draws both stages each frame, switches to the timed
 * notice when task 5's flag is raised, and counts down any wait started by waitThen.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.LinkedList;

public class MenuScreen implements Screen {
    private TankWarsGame game;
    private GameData2 gameData;
    /**
     * tasks[2] goes with the language option, tasks[3] with the gdpr option, tasks[4] with the yes
     * answer of the remove-ad offer, and tasks[5] is run from render.
     */
    private Callback2[] tasks;
    /**
     * The same array is handed to the ToggleTextButton in the options menu; render clears index 0
     * after acting on it.
     */
    private boolean[] rewardFlags;
    private LocalizedStrings texts;

    private int viewWidth, viewHeight;
    private OrthographicCamera camera;
    private FitViewport viewport;

    private Stage mapStage, uiStage;
    private ClearableTable mapTable, uiTable;
    private Texture unitMapTexture, mapTexture, structureTexture;
    private BitmapFont font;

    /**
     * tasks must have at least 6 entries, since render reads index 5; null entries hide their
     * options. rewardFlags[0] is the flag that makes render run task 5.
     */
    public MenuScreen(TankWarsGame game, GameData2 gameData, Callback2[] tasks, boolean[] rewardFlags) {
        this.game = game;
        this.gameData = gameData;
        this.tasks = tasks;
        this.rewardFlags = rewardFlags;

        // Initialize with Main Menu
        gameData.setPlayMode(0);

        // Get the strings appropriate for the current language
        texts = new LocalizedStrings(game);

        // Set viewWidth and viewHeight
        if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            viewWidth = Board.baseSize;
            // The float cast keeps viewWidth / width from being integer division, which would
            // truncate the ratio before the multiply.
            viewHeight = (int)(viewWidth / (float)(Gdx.graphics.getWidth()) * Gdx.graphics.getHeight());
        } else {
            viewHeight = Board.baseSize;
            viewWidth = (int)(viewHeight / (float)(Gdx.graphics.getHeight()) * Gdx.graphics.getWidth());
        }

        // Setup viewport
        camera = new OrthographicCamera(viewWidth, viewHeight);
        camera.setToOrtho(false, viewWidth, viewHeight);
        viewport = new FitViewport(viewWidth, viewHeight, camera);

        mapStage = new Stage(viewport); // For background map
        // The UI gets its own camera because buildMap moves the map camera, and the menu must not
        // move with it.
        OrthographicCamera uiCamera = new OrthographicCamera(viewWidth, viewHeight);
        uiCamera.setToOrtho(false, viewWidth, viewHeight);
        uiStage = new Stage(new FitViewport(viewWidth, viewHeight, uiCamera)); // For foreground UI

        // Create table for map
        mapTable = new ClearableTable();
        // Fill-parent makes each table span its whole stage, so menu rows can be centred and the
        // map tiles placed in stage coordinates.
        mapTable.setFillParent(true);
        mapStage.addActor(mapTable);

        // Create table for UI
        uiTable = new ClearableTable();
        uiTable.setFillParent(true);
        uiStage.addActor(uiTable);

        // Load textures for the map, units and structures
        unitMapTexture = new Texture(Gdx.files.internal("img" + Board.separator +"unit_map.png"));
        mapTexture = new Texture(Gdx.files.internal("img" + Board.separator + "map.png"));
        structureTexture = new Texture(Gdx.files.internal("img" + Board.separator + "structure.png"));

        // Create font for title
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fnt" + Board.separator + texts.font));
        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Extends the glyph set with what Board.uniqueCharacters returns for the title, so the
        // generated font can draw the title's characters.
        params.characters += Board.uniqueCharacters(params.characters, texts.title);
        params.borderColor = Color.BLACK;
        params.borderWidth = 3.0f;
        // viewWidth / length is integer division, done before the 0.8 factor; e.g. viewWidth 480
        // and a 12-character title give 40 × 0.8 = 32.
        params.size = (int)((viewWidth / texts.title.length()) * 0.8);
        font = generator.generateFont(params);
        // The generator is only needed to build the font; the font itself stays valid and is
        // released in dispose.
        generator.dispose();

        // Listen for input
        Gdx.input.setInputProcessor(uiStage);
    }

    @Override
    public void dispose() {
        if (mapStage != null) {
            mapStage.dispose();
            mapStage = null;
        }

        if (uiStage != null) {
            uiStage.dispose();
            uiStage = null;
        }

        if (uiTable != null) {
            uiTable.clear();
        }

        if (unitMapTexture != null) {
            unitMapTexture.dispose();
            unitMapTexture = null;
        }

        if (mapTexture != null) {
            mapTexture.dispose();
            mapTexture = null;
        }

        if (structureTexture != null) {
            structureTexture.dispose();
            structureTexture = null;
        }

        if (font != null) {
            font.dispose();
            font = null;
        }
    }

    /**
     * Each selectMode callback stores its page number as the play mode and rebuilds the menu; as
     * fields, the same instances are passed to the show methods as navigation targets.
     */
    Callback selectMode0 = new Callback() {
        @Override
        public void run() {
            gameData.setPlayMode(0);
            rebuildMenu();
        }
    };
    Callback selectMode1 = new Callback() {
        @Override
        public void run() {
            gameData.setPlayMode(1);
            rebuildMenu();
        }
    };
    Callback selectMode2 = new Callback() {
        @Override
        public void run() {
            gameData.setPlayMode(2);
            rebuildMenu();
        }
    };
    Callback selectMode3 = new Callback() {
        @Override
        public void run() {
            gameData.setPlayMode(3);
            rebuildMenu();
        }
    };
    Callback selectMode4 = new Callback() {
        @Override
        public void run() {
            gameData.setPlayMode(4);
            rebuildMenu();
        }
    };
    Callback selectMode5 = new Callback() {
        @Override
        public void run() {
            gameData.setPlayMode(5);
            rebuildMenu();
        }
    };

    Callback startGame = new Callback() {
        @Override
        public void run() {
            // Screen mode 3 is set on the same gameData that is then handed to the setup screen.
            gameData.setScreenMode(3);
            game.showSetupScreen(gameData);
        }
    };

    @Override
    public void render(float delta) {
        // Clear the background
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Update map and units on map
        mapStage.act(delta);
        // The map stage is drawn first so the UI stage lands on top of it.
        mapStage.draw();

        // Update user menu elements
        uiStage.act(delta);
        uiStage.draw();

        // Run task 5 once its flag has been set
        if (tasks[5] != null) {
            if (rewardFlags[0]) {
                tasks[5].call();
                rewardFlags[0] = false;
                gameData.setPlayMode(6);
                rebuildMenu();
            }
        }

        // Check if waiting
        if (waiting) {
            // elapsed sums frame deltas in seconds; e.g. at 60 fps the 5-second wait from
            // showRestartNotice ends after about 300 frames, or on the frame after a tap, since
            // finishDelay drops delay to 0.
            elapsed += delta;

            if (elapsed >= delay) {
                // waiting is cleared before the callback runs, so a callback that starts a new
                // wait through waitThen keeps it.
                waiting = false;
                elapsed = 0;

                pendingCallback.run();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Set viewWidth and viewHeight
        if (width < height) {
            viewWidth = Board.baseSize;
            viewHeight = (int)(viewWidth / (float)(width) * height);
        } else {
            viewHeight = Board.baseSize;
            viewWidth = (int)(viewHeight / (float)(height) * width);
        }

        mapStage.getViewport().setWorldWidth(viewWidth);
        mapStage.getViewport().setWorldHeight(viewHeight);
        // Updating with centerCamera true recentres each camera on the new world size; buildMap
        // then moves the map camera again.
        mapStage.getViewport().update(width, height, true);
        uiStage.getViewport().setWorldWidth(viewWidth);
        uiStage.getViewport().setWorldHeight(viewHeight);
        uiStage.getViewport().update(width, height, true);

        // Every resize discards the old tiles and draws a fresh random map, and rebuildMenu lays
        // out the current page at the new width.
        mapTable.clear();
        buildMap();
        rebuildMenu();
    }

    // Creates a randomized map graphic for the background
    private void buildMap() {
        int i, j, k, m;

        // Two spare columns and rows cover partial tiles at the edges; e.g. if viewWidth were 540
        // and tiles 32 wide, 540 / 32 = 16, giving 18 columns.
        int columns = viewWidth / Board.tileWidth() + 2, rows = viewHeight / Board.tileHeight() + 2;

        // Create and add graphics and terrain features
        LinkedList<Pos> impassable = new LinkedList<Pos>();

        // MathUtils.random(20) returns 0 to 20 inclusive, so about one map in 21 takes every tile
        // from the texture row at y 32 instead of 0.
        int offset = MathUtils.random(20) == 0 ? 32 : 0;
        for (i = 0; i < columns; i++) {
            for (j = 0; j < rows; j++) {
                int tileX;
                if (MathUtils.random(10) == 0) {
                    // Impassable cells are recorded so the structure placement below skips them.
                    impassable.add(new Pos(i, j));

                    // Impassable map tile with 1 in 11 odds
                    tileX = 32;
                } else {
                    // Plain map tile
                    tileX = 0;
                }
                // The region's x picks the tile kind and its y picks the map variant chosen above.
                Image tile = new Image(new TextureRegion(mapTexture, tileX, offset, 32, 32));
                tile.setBounds(Board.tileWidth() * i, Board.tileHeight() * j, Board.tileWidth(), Board.tileHeight());
                mapTable.addActor(tile);
            }
        }

        // Create unit images
        final UnitCatalog units = new UnitCatalog(game);
        Image[] unitImages = new Image[6];

        for (i = 0; i < 6; i++) {
            unitImages[i] = new Image(new TextureRegion(unitMapTexture, (int)units.getMech(i).getIconRect().x, (int)units.getMech(i).getIconRect().y, (int)units.getMech(i).getIconRect().width, (int)units.getMech(i).getIconRect().height));
        }

        // Create left and right armies of 5 randomized units
        i = MathUtils.floor(columns / 2.f);
        j = i - 1;
        m = columns / 4;
        j -= m;
        i = MathUtils.ceil(columns / 2.f + 0.6f) - 1 + m;
        // k is the row of the top pair of units; each later pair sits two rows lower.
        k = rows / 2 + 2 + 2;
        for (m = 0; m < 5; m++) {
            // random(5) is inclusive, so g is one of the six mech indices 0 to 5.
            int g = MathUtils.random(5);
            Image unit = new Image(new TextureRegion(unitMapTexture, (int)units.getMech(g).getIconRect().x, (int)units.getMech(g).getIconRect().y, (int)units.getMech(g).getIconRect().width, (int)units.getMech(g).getIconRect().height));
            // The y offset of 2 × tileHeight × m puts the pairs on rows k, k − 2, k − 4, k − 6 and
            // k − 8.
            unit.setBounds(Board.tileWidth() * j, Board.tileHeight() * k - (Board.tileHeight() + Board.tileHeight()*1) * m, Board.tileWidth(), Board.tileHeight());
            mapTable.addActor(unit);
            g = MathUtils.random(5);
            unit = new Image(new TextureRegion(unitMapTexture, (int)units.getMech(g).getIconRect().x, (int)units.getMech(g).getIconRect().y, (int)units.getMech(g).getIconRect().width, (int)units.getMech(g).getIconRect().height));
            unit.setBounds(Board.tileWidth() * i, Board.tileHeight() * k - (Board.tileHeight() + Board.tileHeight()*1) * m, Board.tileWidth(), Board.tileHeight());
            mapTable.addActor(unit);
            float y = k - m * 2;
            // Army cells are stored in the same tile coordinates as the terrain, so structures
            // avoid them too.
            impassable.add(new Pos(j, y));
            impassable.add(new Pos(i, y));
        }

        // Add structure tiles at 3 random free locations
        int size = impassable.size();
        for (m = 0; m < 3; m++) {
            // Random cells are drawn until one matches no recorded position; offset is reused as
            // the scan index and reaches size only when no match was found, which ends the
            // do-while.
            do {
                i = MathUtils.random(columns - 1);
                j = MathUtils.random(rows - 1);
                offset = 0;
                while (offset < size) {
                    if (!(i == impassable.get(offset).getX() && j == impassable.get(offset).getY())) {
                        offset++;
                    } else {
                        break;
                    }
                }
            } while (offset < size);

            // Add structure tile
            Image structure = new Image(new TextureRegion(structureTexture, 32, 0, 32, 32));
            structure.setBounds(i * Board.tileWidth(), j * Board.tileHeight(), Board.tileWidth(), Board.tileHeight());
            mapTable.addActor(structure);
        }

        // Center camera
        mapStage.getCamera().position.set(columns * Board.tileWidth() / 2, Board.tileHeight() * rows / 2, 0);
        mapStage.getCamera().update();
    }

    // Display a scrollable block of information text
    private void showPrivacyPolicy(final Callback callback) {
        // Touchable.enabled lets the whole table catch taps, so a tap anywhere, on or off the
        // text, runs the callback.
        uiTable.setTouchable(Touchable.enabled);
        uiTable.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                callback.run();
            }
        });

        BorderedLabel label = new BorderedLabel(game.unitFont);
        label.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                callback.run();
            }
        });
        label.setText(
                texts.privacyPolicyDesc01 + "\n\n\n" +
                        texts.privacyPolicyDesc02 + "\n\n\n" +
                        texts.privacyPolicyDesc03 + "\n\n\n" +
                        texts.privacyPolicyDesc04 + "\n\n\n" +
                        texts.privacyPolicyDesc05 + "\n\n\n" +
                        texts.privacyPolicyDesc06 + "\n\n\n" +
                        texts.privacyPolicyDesc07 + "\n\n\n" +
                        texts.privacyPolicyDesc08 + "\n\n\n" +
                        texts.privacyPolicyDesc09 + "\n\n\n" +
                        texts.privacyPolicyDesc10 + "\n\n\n");
        label.setWrap(true);
        ScrollPane scroller = new ScrollPane(label);
        // Overscroll is off, so the text stops at its ends instead of bouncing past them.
        scroller.setOverscroll(false, false);
        // viewWidth / screenWidth × screenHeight recomputes the view height in either orientation,
        // so the pane is capped at 80% of the visible height.
        uiTable.add(scroller).width((viewWidth) * 0.8f).maxHeight((viewWidth / (float)(Gdx.graphics.getWidth()) * Gdx.graphics.getHeight() * 0.8f)).pad(2);
    }

    // Show a message for a few seconds, then run the callback
    private void showRestartNotice(final Callback callback) {
        BorderedLabel label = new BorderedLabel(game.unitFont);
        label.setWrap(true);
        label.setText(texts.restart);
        uiTable.add(label).width((viewWidth) * 0.8f).center();
        // After five seconds, or the frame after a tap, render runs the callback.
        waitThen(5, callback);
    }

    // Offer the option to remove advertisements
    private void showRemoveAdOffer(final Callback done) {
        BorderedLabel label = new BorderedLabel(game.unitFont);
        label.setWrap(true);
        label.setText(texts.removeAdText(String.valueOf(1)));
        uiTable.add(label).width((viewWidth) * 0.8f).center();

        uiTable.row();
        OptionPanel options = new OptionPanel(new String[]{texts.yes, texts.no}, game.headingFont) {
            @Override
            protected void onSelect(int selection) {
                // Buy monetized product
                if (selection == 0) {
                    if (tasks[4] != null) {
                        tasks[4].call();
                    }
                }

                // done runs for both answers, so yes also returns to the main menu after task 4
                // has been called.
                done.run();
            }
        };
        uiTable.add(options).center();
    }

    // Rebuild menu
    private void rebuildMenu() {
        // Reset on every rebuild because showPrivacyPolicy, showCopyright and waitThen make the
        // whole table take taps.
        uiTable.setTouchable(Touchable.childrenOnly);
        uiTable.clear();
        // Play modes outside 0 to 6 leave the table empty after the clear.
        switch (gameData.getPlayMode()) {
            case 0:
                // Display Main Menu
                showTitleMenu(startGame, selectMode1, selectMode2);
                break;
            case 1:
                // Display the load menu
                showLoad(selectMode0);
                break;
            case 2:
                // Display options to go to the other menus
                showOptionsMenu(selectMode3, selectMode4, selectMode5, selectMode0);
                break;
            case 3:
                // Display help
                showCopyright(selectMode0);
                break;
            case 4:
                // Display the information text
                showPrivacyPolicy(selectMode0);
                break;
            case 5:
                // Display an option to remove advertisements
                showRemoveAdOffer(selectMode0);
                break;
            case 6:
                // Display a timed message
                showRestartNotice(selectMode0);
                break;
        }
    }

    /**
     * Timer state for waitThen, advanced only in render; waiting gates it so elapsed grows only
     * during a wait.
     */
    Callback pendingCallback;
    float elapsed = 0, delay = 0;
    boolean waiting = false;

    private void finishDelay() {
        // Zeroing delay instead of running the callback here lets the next render frame finish the
        // wait through its usual path, which also resets waiting and elapsed.
        delay = 0;
    }

    private void showTitleMenu(Callback start, Callback load, Callback openMenu) {
        // The title uses the font generated in the constructor, sized from the view width.
        Label label = new Label(texts.title, new Label.LabelStyle(font, Color.WHITE));
        uiTable.add(label).center().expand();

        uiTable.row();

        // Selections follow the array order: 0 starts a game and 1 opens the load page.
        OptionPanel options = new OptionPanel(new String[]{texts.start, texts.continueGame}, game.titleFont) {
            @Override
            public void onSelect(int selection) {
                // Respond to user option selection
                if (selection == 0) {
                    start.run();
                } else if (selection == 1) {
                    load.run();
                }
            }
        };
        uiTable.add(options).center().expand();

        uiTable.row();

        Actor button = new IndexedButton(texts.menu, game.titleFont);
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                openMenu.run();
            }
        });
        // The menu button sits bottom-right, with a minimum touch size of 64.
        uiTable.add(button).minSize(64).bottom().right().pad(2);
    }

    // Display options in the main menu
    private void showOptionsMenu(final Callback showLicense, final Callback showPolicy, final Callback showPurchase, final Callback done) {
        // Create list of option labels
        LinkedList<String> options = new LinkedList<String>();
        options.add(texts.copyright);
        options.add(texts.privacyPolicy);
        // The language and gdpr entries exist only when their tasks do.
        if (tasks[2] != null) {
            options.add(texts.language);
        }
        if (tasks[3] != null) {
            options.add(texts.gdpr);
        }
        int size = options.size();
        final String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            labels[i] = options.get(i);
        }

        // Create UI element to hold buttons
        OptionPanel menu = new OptionPanel(labels, game.headingFont) {
            @Override
            public void onSelect(int selection) {
                // Respond to user option selection
                if (labels[selection].equals(texts.language)) {
                    if (tasks[2] != null) {
                        tasks[2].call();
                    }
                    // The application exits right after task 2 is called.
                    Gdx.app.exit();
                } else if (labels[selection].equals(texts.copyright)) {
                    showLicense.run();
                } else if (labels[selection].equals(texts.privacyPolicy)) {
                    showPolicy.run();
                } else if (labels[selection].equals(texts.gdpr)) {
                    if (tasks[3] != null) {
                        tasks[3].call();
                    }
                } else if (labels[selection].equals(texts.removeAd)) {
                    showPurchase.run();
                }
            }
        };

        // Add the remove-ads toggle when tasks 4 and 5 are both available
        if (tasks[4] != null && tasks[5] != null) {
            ToggleTextButton toggleButton = new ToggleTextButton(texts.loading, texts.removeAd, game.headingFont , rewardFlags) {
                @Override
                protected void onToggle() {
                    selectMode5.run();
                }
            };
            menu.addButton(toggleButton);
        }
        uiTable.add(menu).expand();

        uiTable.row();
        // Create a return button
        Actor returnButton = new IndexedButton(texts.returnButton, game.titleFont);
        returnButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                done.run();
            }
        });
        // The return button sends the player back to the main menu through done.
        uiTable.add(returnButton).minSize(82).right();
    }

    private void showCopyright(final Callback done) {
        // As on the privacy page, a tap anywhere on the table returns.
        uiTable.setTouchable(Touchable.enabled);
        uiTable.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                done.run();
            }
        });

        BorderedLabel copyright = new BorderedLabel(game.tinyFont);
        copyright.setText(texts.copyrightLink);
        copyright.setWrap(true);
        uiTable.add(copyright).width((viewWidth) * 0.8f);
    }

    // Wait a certain amount of time before running the callback; tapping the page ends the wait early
    private void waitThen(float time, final Callback callback) {
        // A tap anywhere only ends the wait early through finishDelay; the callback still runs
        // from render.
        uiTable.setTouchable(Touchable.enabled);
        uiTable.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                finishDelay();
            }
        });

        // Only one wait is tracked, so a new call replaces the pending callback and delay.
        pendingCallback = callback;
        delay = time;
        waiting = true;
    }

    // Load an archived game
    private void showLoad(final Callback done) {
        SaveSlotMenu saveSlotMenu = new SaveSlotMenu(game) {
            @Override
            protected void onBack() {
                done.run();
            }

            @Override
            protected void onSlotLoaded(GameData2 loaded) {
                // Replacing gameData means this screen's callbacks use the loaded data from here
                // on.
                gameData = loaded;
                game.showSetupScreen(gameData);
            }
        };
        // SaveSlotMenu fills uiTable directly and reports back through onBack or onSlotLoaded.
        saveSlotMenu.buildLoadMenu(uiTable, gameData, game.labelFont, viewWidth);
    }

    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void show() {}
}

/*
 * Runs one battle as a libGDX screen. The constructor loads the stage for the current level and
 * builds the Stage, the generated textures, and the dock, town and tank actors. resize rebuilds
 * the layout and then calls dispatchPlayMode, a state machine keyed by the integer play mode
 * stored in GameData2. Each mode clears the previous mode's overlays, shows its own menus,
 * listeners or animations, and hands on callbacks that store the next mode and dispatch again.
 * render draws the stage and fires the one pending delayed callback, and dispose frees the
 * textures and sounds.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

/**
 * Owns its textures, sounds and Stage, and frees them in dispose. Tile coordinates become pixels
 * by multiplying with Board.tileWidth() and Board.tileHeight(), so with tile size w by h, tile (3,
 * 2) sits at (3w, 2h) inside the map groups.
 */
public class BattleScreen implements Screen {

	TankWarsGame game;
	GameData2 data;
    // スクリーン全体の共通サイズ
    private int screenWidth;
    /**
     * World size of the viewport in stage units. The shorter window side is fixed at
     * Board.baseSize and the longer side is scaled by the window's aspect ratio. Both the
     * constructor and resize recompute it.
     */
    private int screenHeight;
    // カメラとビューポート
    private OrthographicCamera camera;
    private FitViewport viewport;
    private Stage stage;
    /**
     * Root overlay of the whole UI. Children added later draw over earlier ones, so topLayer (map
     * and panels) is at the bottom, messageLayer is above it, and menuStack with the combat
     * animation is on top.
     */
    private OverlayStack rootStack;
    private MoveRange tileMap;
    /**
     * The shop, recruit and tutorial army screens attach messagePanel to messageLayer.
     * dispatchPlayMode clears messageLayer before every mode.
     */
    private ClearableTable topLayer, messageLayer;
    private OverlayStack menuStack;
    /**
     * rebuildLayout replaces mapScroll, baseLayer, the four map layers and menuPanel on every
     * resize. Read them from these fields each time rather than keeping a reference across a
     * resize.
     */
    private MapScrollPane mapScroll;
	/**
	 * Map layers in draw order: terrain, move, unit, effect. Range tiles and the cursor go to
	 * moveLayer above the ground, tanks go to unitLayer, and crosshairs, blast areas, option menus
	 * and explosions go to effectLayer above the units.
	 */
	private Group baseLayer, terrainLayer, moveLayer, unitLayer, effectLayer;
	private ClearableTable menuPanel;
	// 自動更新
	private boolean autoRefresh = true;
	/**
	 * Solid 32x32 colour textures, stretched as panel backgrounds and range tiles, plus the
	 * crosshair drawn into a pixmap in the constructor.
	 */
	private Texture whiteTexture, redTexture, blueTexture, grayTexture, blackTexture, brownTexture, shadeTexture, crosshairTexture;
	private Texture borderTexture;
	private Texture arrowSheet;
	private Animation arrowAnimation;
	/**
	 * Arrow markers from createMoveMarker that are currently attached. dispatchPlayMode detaches
	 * all of them and empties the list before each mode.
	 */
	private ArrayList<Actor> animationActors;
	private Texture congruentTexture;
	private ClearableTable messagePanel;
    private Texture explosionTexture;
    private SoundEffect explosionSound;
    private Image cursorImage;
    /**
     * Mech id chosen on a recruit button. showShopMenu and showPurchaseMenu use it both as the
     * catalog id and as the mechTextures slot.
     */
    private int selectedShopIndex;
    /**
     * Live actor lists passed to Battlefield, StatusPanel, Minimap and the tile map calls. Each
     * scan by team reads them in list order. Deployed tanks are appended to unitActors while the
     * battle runs.
     */
    private ArrayList<TankActor> unitActors;
    private ArrayList<UnitActor> dockActors;
    private ArrayList<UnitActor2> structures;
    /**
     * Dock data from the stage definition, read in the constructor to build dockActors.
     */
    private ArrayList<Dock> docks;
    private Battlefield battle;
    /**
     * One music track per team phase, indexed by data.getPhase(). A slot stays null when its
     * MusicPlayer threw while loading.
     */
    private MusicPlayer[] teamMusic;
    private SoundEffect coinSound;
    
    // 戦場の状態
    private int rows, cols;
    private Texture mapTexture, unitMapTexture, structureTexture;
    /**
     * Mech portraits, one slot per shop index. showShopMenu and showPurchaseMenu fill a slot on
     * first view, and dispose frees the slots.
     */
    private Texture[] mechTextures;
    private StatusPanel statusPanel;
    private InfoPanel unitInfoPanel;
    private TooltipPanel terrainPanel;
	private LocalizedStrings strings;
	/**
	 * rebuildLayout recreates this button. dispatchPlayMode makes it touchable before every mode,
	 * and the tutorial and result modes disable it again.
	 */
	private IndexedButton endTurnButton;
	// 行動決定器
	private AiPlanner actionSelector;
	// イベント制御
	private boolean messageShowing;
	/**
	 * State of the single pending delay. scheduleDelay sets the callback and duration; render adds
	 * frame time to delayTimer while delayActive is set and runs the callback once delayTimer
	 * reaches delayDuration.
	 */
	Callback pendingCallback;
	float delayTimer, delayDuration;
	boolean delayActive;
	
    /**
     * Size that rebuildLayout gives the map scroll area. Menu labels and battle cards size
     * themselves as fractions of layoutWidth.
     */
    private int layoutWidth, layoutHeight;
	/**
	 * Holds mapScroll with menuPanel stacked over it, so anything added to menuPanel floats over
	 * the map area only, not over the info panels.
	 */
	private Stack scrollStack;

    /**
     * Builds every resource and actor the battle needs, then stores the first play mode without
     * dispatching it. The panels, cursor and End Turn button are created only by rebuildLayout,
     * and dispatchPlayMode uses them. resize must therefore run before the first dispatch, and the
     * first resize is what performs it.
     */
    public BattleScreen(final TankWarsGame game, final GameData2 data, boolean[] unlockedFlags) {
    	this.game = game;
    	this.data = data;
    	// initLevel runs before getLevel is read below to pick the stage definition.
    	this.data.initLevel();
        strings = new LocalizedStrings(game);
		// 行動決定器を作成
		actionSelector = new AiPlanner(game);

        // 短い辺を基準サイズにする
        if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            // The float cast keeps the division from truncating. Example: a 720x1280 portrait
            // window gives width baseSize and height baseSize / 720 * 1280, about 1.78 times
            // baseSize; integer division would first truncate baseSize / 720.
            screenWidth = Board.baseSize;
            screenHeight = (int)( (float)screenWidth / Gdx.graphics.getWidth() * Gdx.graphics.getHeight() );
        } else {
            screenHeight = Board.baseSize;
            screenWidth = (int)( (float)screenHeight / Gdx.graphics.getHeight() * Gdx.graphics.getWidth() );
        }

        // カメラとビューポートの設定
        camera = new OrthographicCamera(screenWidth, screenHeight);
        // setToOrtho centres the camera on half the world size, so world (0, 0) is the bottom-left
        // corner. showExplosion shakes the camera around this position and restores it afterwards.
        camera.setToOrtho(false, screenWidth, screenHeight);
        viewport = new FitViewport(screenWidth, screenHeight, camera);
        stage = new Stage(viewport);
        // Stage上の全UIをこのスタックに載せる
        rootStack = new OverlayStack();
        rootStack.setFillParent(true);
        stage.addActor(rootStack);
        // 戦場と情報パネルのレイアウト
        topLayer = new ClearableTable();
        topLayer.setFillParent(true);
        rootStack.addActor(topLayer);
        // メッセージパネル表示用
        messageLayer = new ClearableTable();
        messageLayer.setFillParent(true);
        rootStack.addActor(messageLayer);
        // 戦闘アニメ表示用
        menuStack = new OverlayStack();
        // Added last to rootStack, so the black combat card that showCombatAnimation puts here
        // covers the map, the panels and any message panel.
        rootStack.addActor(menuStack);

		Pixmap pixmap;
		// 白で塗り潰し
		pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		// Each solid texture is drawn into a temporary Pixmap and uploaded into a Texture. The
		// Pixmap is then disposed at once because the Texture keeps its own uploaded copy.
		pixmap.setColor(1, 1, 1, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		whiteTexture = new Texture(pixmap);
		pixmap.dispose();
		// 赤で塗り潰し
		pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		redTexture = new Texture(pixmap);
		pixmap.dispose();
		// 青で塗り潰し
		pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 1, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		blueTexture = new Texture(pixmap);
		pixmap.dispose();
		// グレーで塗り潰し
		pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(.5f, .5f, .5f, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		grayTexture = new Texture(pixmap);
		pixmap.dispose();
		// 黒で塗り潰し
		pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		blackTexture = new Texture(pixmap);
		pixmap.dispose();
		// 茶色で塗り潰し
		pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(.4f, .2f, .1f, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		brownTexture = new Texture(pixmap);
		pixmap.dispose();
		// 黒半透明で塗り潰し
		pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, .5f);
		pixmap.fillRectangle(0, 0, 32, 32);
		shadeTexture = new Texture(pixmap);
		pixmap.dispose();
		// 照準のカーソル
		pixmap = new Pixmap(Board.tileWidth(), Board.tileHeight(), Pixmap.Format.RGBA8888);
		// 二重の円
		pixmap.setColor(0, 0, 0, 1);
		// Three rings at radius 7 to 9 and three at 15 to 17, drawn black, white, black. Each ring
		// shows as a white line with a dark edge on both sides, centred in a tile-sized image.
		pixmap.drawCircle(Board.tileWidth()/2, Board.tileHeight()/2, 7);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.drawCircle(Board.tileWidth()/2, Board.tileHeight()/2, 8);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawCircle(Board.tileWidth()/2, Board.tileHeight()/2, 9);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawCircle(Board.tileWidth()/2, Board.tileHeight()/2, 15);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.drawCircle(Board.tileWidth()/2, Board.tileHeight()/2, 16);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawCircle(Board.tileWidth()/2, Board.tileHeight()/2, 17);
		// 上の線
		pixmap.setColor(0, 0, 0, 1);
		// Each cross arm is three pixels wide in the same black, white, black pattern. It runs
		// from the tile edge to 4 pixels from the centre, so the arms cross both rings.
		pixmap.drawLine(Board.tileWidth()/2-1, 0, Board.tileWidth()/2-1, Board.tileHeight()/2-4);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.drawLine(Board.tileWidth()/2, 0, Board.tileWidth()/2, Board.tileHeight()/2-4);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawLine(Board.tileWidth()/2+1, 0, Board.tileWidth()/2+1, Board.tileHeight()/2-4);
		// 下の線
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawLine(Board.tileWidth()/2-1, Board.tileHeight()/2+4, Board.tileWidth()/2-1, Board.tileHeight());
		pixmap.setColor(1, 1, 1, 1);
		pixmap.drawLine(Board.tileWidth()/2, Board.tileHeight()/2+4, Board.tileWidth()/2, Board.tileHeight());
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawLine(Board.tileWidth()/2+1, Board.tileHeight()/2+4, Board.tileWidth()/2+1, Board.tileHeight());
		// 左の線
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawLine(0, Board.tileHeight()/2-1, Board.tileWidth()/2-4, Board.tileHeight()/2-1);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.drawLine(0, Board.tileHeight()/2, Board.tileWidth()/2-4, Board.tileHeight()/2);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawLine(0, Board.tileHeight()/2+1, Board.tileWidth()/2-4, Board.tileHeight()/2+1);
		// 右の線
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawLine(Board.tileWidth()/2+4, Board.tileHeight()/2-1, Board.tileWidth(), Board.tileHeight()/2-1);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.drawLine(Board.tileWidth()/2+4, Board.tileHeight()/2, Board.tileWidth(), Board.tileHeight()/2);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.drawLine(Board.tileWidth()/2+4, Board.tileHeight()/2+1, Board.tileWidth(), Board.tileHeight()/2+1);
		crosshairTexture = new Texture(pixmap);
		pixmap.dispose();
		// 選択中マス表示用の枠線
		pixmap = new Pixmap(Board.tileWidth(), Board.tileHeight(), Pixmap.Format.RGBA8888);
		// Three one-pixel frames, blue, white and blue, drawn inward from the tile edge.
		// rebuildLayout turns this texture into cursorImage for the selected tile.
		pixmap.setColor(0, 0, 1, 1);
		pixmap.drawRectangle(0, 0, Board.tileWidth(), Board.tileHeight());
		pixmap.setColor(1, 1, 1, 1);
		pixmap.drawRectangle(1, 1, Board.tileWidth()-2, Board.tileHeight()-2);
		pixmap.setColor(0, 0, 1, 1);
		pixmap.drawRectangle(2, 2, Board.tileWidth()-4, Board.tileHeight()-4);
		borderTexture = new Texture(pixmap);
		pixmap.dispose();
		// 注目用の矢印アニメーション
		arrowSheet = new Texture(Gdx.files.internal("img"+Board.separator+"arrow.png"));
		// The sheet is cut into 4 equal columns in one row, and the frames are copied into a flat
		// array. That gives a 4-frame animation at 0.2 s per frame, or 0.8 s per cycle when
		// createMoveMarker plays it looping.
		TextureRegion[][] arrowRegions = TextureRegion.split(arrowSheet, arrowSheet.getWidth() / 4, arrowSheet.getHeight() / 1);
		TextureRegion[] arrowFrames = new TextureRegion[4 * 1];
		int arrowIndex = 0;
		for (int i = 0; i < 1; i++) {
		    for (int j = 0; j < 4; j++) {
		        arrowFrames[arrowIndex++] = arrowRegions[i][j];
		    }
		}
		arrowAnimation = new Animation<TextureRegion>(0.2f, arrowFrames);
		animationActors = new ArrayList<Actor>();
		// パネル背景用のテクスチャ
		congruentTexture = new Texture(Gdx.files.internal("img"+Board.separator+"congruent_outline.png"));
		
		// メッセージパネル
		messagePanel = new ClearableTable();
		// Shared panel with a half-transparent black background. The shop, recruit and tutorial
		// army screens fill it and attach it through messageLayer.
		messagePanel.setBackground(new SpriteDrawable(new Sprite(shadeTexture)));
		
		// The stage definition supplies the grid, docks, towns, units, AI settings, music, tech
		// level and gold. The grid is indexed [row][column], that is [y][x], which is how every
		// tile lookup in this class reads it.
		StageData stageData = new ClearRule(game).stageFor(data.getLevel());
		int[][] grid = stageData.getMap();
		tileMap = new MoveRange(grid);
		
		data.setTeamAI(stageData.getTeamAI());
		data.setBattleMusic(stageData.getBattleMusic());
		// Three music slots, one per team phase. A track whose constructor throws is left null,
		// and both stopTeamMusic and the turn-start mode skip null slots.
		teamMusic = new MusicPlayer[3];
    	for (int i = 0; i < 3; i++) {
    		try {
    			teamMusic[i] = new MusicPlayer(stageData.getTeamMusic(i), data);
    		} catch(Exception e) {}
    	}
		// coinSound plays when a purchase succeeds in either shop screen.
		coinSound = new SoundEffect("coin.wav", data);
		
		// rows comes from the outer array and cols from row 0, so the grid needs at least one row.
		rows = grid.length;
		cols = grid[0].length;
		scrollStack = new Stack();
		// 戦場エリア
		ScrollPane.ScrollPaneStyle paneStyle;
		paneStyle = new ScrollPane.ScrollPaneStyle();
		// This first scroll pane and layer set is used only until the first resize. rebuildLayout
		// builds new ones and moves the docks, towns and tanks onto them.
		mapScroll = new MapScrollPane(null, paneStyle);
		mapScroll.setOverscroll(false, false);
		scrollStack.add(mapScroll);
		// 戦場全体のグループ
		baseLayer = new Group();
		baseLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight()); // Group自身にサイズを明示
		mapScroll.setActor(baseLayer);
		// マップ
		terrainLayer = new Group();
		moveLayer = new Group();
		unitLayer = new Group();
		effectLayer = new Group();
		terrainLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		moveLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		unitLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		effectLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		baseLayer.addActor(terrainLayer);
		baseLayer.addActor(moveLayer);
		baseLayer.addActor(unitLayer);
		baseLayer.addActor(effectLayer);
		terrainLayer.setZIndex(0);
		moveLayer.setZIndex(1);
		unitLayer.setZIndex(2);
		effectLayer.setZIndex(3);
		// 戦場の上に重ねるメニュー
		menuPanel = new ClearableTable();
		scrollStack.add(menuPanel);

		// 地形のテクスチャ
		mapTexture = new Texture(Gdx.files.internal("img"+Board.separator+"map.png"));
        // ユニットのテクスチャ
		unitMapTexture = new Texture(Gdx.files.internal("img"+Board.separator+"unit_map.png"));
		structureTexture = new Texture(Gdx.files.internal("img"+Board.separator+"structure.png"));
		mechTextures = new Texture[6]; // 必要になった時にロード
		
		// ★ベース
		tileMap.drawTerrain(terrainLayer, mapTexture);
		
		// ★ドックの配置
		dockActors = new ArrayList<UnitActor>();
		// Each dock becomes a UnitActor placed at its tile. Dock actors live in terrainLayer,
		// under unitLayer, so a tank standing on a dock is drawn over the dock.
		docks = stageData.getDocks();
		int dockCount = docks.size();
		for (int i=0; i<dockCount; i++) {
			UnitActor clonedUnit = new UnitActor(docks.get(i),structureTexture);
			// 実際のサイズ・位置を設定
			clonedUnit.setBounds(docks.get(i).getTileX() * Board.tileWidth(),
								 docks.get(i).getTileY() * Board.tileHeight(),
								 Board.tileWidth(),
								 Board.tileHeight());
			terrainLayer.addActor(clonedUnit);
			dockActors.add(clonedUnit);
		}
		// 拠点を配置
		structures = new ArrayList<UnitActor2>();
		ArrayList<EmptyUnit> flagList = stageData.getTowns();
		int flagCount = flagList.size();
		for (int i = 0; i < flagCount; i++) {
			UnitActor2 flagUnit = new UnitActor2(flagList.get(i), structureTexture);
			// 実際のサイズ・位置を設定
			flagUnit.setBounds(flagList.get(i).getPosX() * Board.tileWidth(),
							   flagList.get(i).getPosY() * Board.tileHeight(),
							   Board.tileWidth(),
							   Board.tileHeight());
			terrainLayer.addActor(flagUnit);
			structures.add(flagUnit);
		}
			
		unitActors = new ArrayList<TankActor>();
		ArrayList<BattleUnit> originUnits = stageData.getUnits();
		int unitSize = originUnits.size();
		for (int i=0; i<unitSize; i++) {
			TankActor clonedUnit = new TankActor(originUnits.get(i),unitMapTexture, game.outlinedFont, game.shapeRenderer);
			// 実際のサイズ・位置を設定
			clonedUnit.setBounds(originUnits.get(i).getX() * Board.tileWidth(),
								 originUnits.get(i).getY() * Board.tileHeight(),
								 Board.tileWidth(),
								 Board.tileHeight());
			// 行動可能状態にする
			clonedUnit.resetAction();
			// ユニットを配置
			unitLayer.addActor(clonedUnit);
			unitActors.add(clonedUnit);
		}
		
		battle = new Battlefield();
		// battle is the source of the selected unit, selected dock, target unit and target
		// position that every mode reads back.
		battle.setUnits(unitActors,dockActors,structures);
		
		data.setTechLv(stageData.getTechLv());
		// Gold is reset to the stage's starting value. A pending flag reward then adds 10 on top
		// and is cleared, so it is paid only at this battle start.
		data.setGold(stageData.getGold());
		if (data.isFlagReward()) {
			data.addGold(10,0);
			data.setFlagReward(false);
		}

		// 入力設定
		Gdx.input.setInputProcessor(stage);
		
		// ★自軍手番スタート（チュートリアルならイベントを発生させる）
		if (stageData.isTutorial()) {
			// Only the mode is stored here. Mode 69 opens the tutorial question and mode 100
			// starts the first turn, once resize calls dispatchPlayMode.
			data.setPlayMode(69);
		} else {
			data.setPlayMode(100);
		}
    }
    
	/**
	 * Releases the textures, sounds and Stage this screen created. The mech portraits and
	 * explosion assets are released only if they were loaded.
	 */
	@Override
	public void dispose() {
	    // Every released field is set to null, so a second dispose does nothing.
	    if (whiteTexture != null) {
	    	whiteTexture.dispose();
	    	whiteTexture = null;
	    }
	    if (redTexture != null) {
	    	redTexture.dispose();
	    	redTexture = null;
	    }
	    if (blueTexture != null) {
	    	blueTexture.dispose();
	    	blueTexture = null;
	    }
	    if (grayTexture != null) {
	    	grayTexture.dispose();
	    	grayTexture = null;
	    }
	    if (blackTexture != null) {
	    	blackTexture.dispose();
	    	blackTexture = null;
	    }
	    if (brownTexture != null) {
	    	brownTexture.dispose();
	    	brownTexture = null;
	    }
	    if (shadeTexture != null) {
	    	shadeTexture.dispose();
	    	shadeTexture = null;
	    }
	    if (crosshairTexture != null) {
	    	crosshairTexture.dispose();
	    	crosshairTexture = null;
	    }
	    if (borderTexture != null) {
	    	borderTexture.dispose();
	    	borderTexture = null;
	    }
	    if (arrowSheet != null) {
	    	arrowSheet.dispose();
	    	arrowSheet = null;
	    }
	    if (congruentTexture != null) {
	    	congruentTexture.dispose();
	    	congruentTexture = null;
	    }
	    if (explosionTexture != null) {
	    	explosionTexture.dispose();
	    	explosionTexture = null;
	    }
	    if (explosionSound != null) {
	    	explosionSound.release();
	    	explosionSound = null;
	    }
		// Only the slots the shop actually loaded are non-null. Each one is freed, then the array
		// itself is dropped.
		if (mechTextures != null) {
			int size = mechTextures.length;
			for (int i=0; i < size; i++) {
				if (mechTextures[i] != null) {
					mechTextures[i].dispose();
					mechTextures[i] = null;
				}
			}
			mechTextures = null;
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
		if (teamMusic != null) {
			int size = teamMusic.length;
			for (int i=0; i < size; i++) {
				if (teamMusic[i] != null) {
					teamMusic[i].release();
					teamMusic[i] = null;
				}
			}
			teamMusic = null;
		}
	    if (coinSound != null) {
	    	coinSound.release();
	    	coinSound = null;
	    }
	    if (stage != null) {
	    	stage.dispose();
	    	stage = null;
	    }
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Does nothing. The input processor is set in the constructor, and the first layout and
	 * dispatch come from resize.
	 */
	@Override
	public void show() {
	}

	/**
	 * Clears to black, draws the stage, then advances its actions, so an action's change appears
	 * on the next frame. Then the delay runs: delayActive and the timer are reset before
	 * pendingCallback runs, so the callback can call scheduleDelay again and start a fresh wait.
	 * Example: scheduleDelay(0.4f, x) at 60 fps fires x after about 24 frames; clearDelay makes it
	 * fire on the next frame.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1); // 背景クリア
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	    stage.draw();
	    stage.act(delta);
	    // 待ち時間が経過したら次の処理へ
	    if (delayActive) {
	    	delayTimer += delta;
	    	if (delayTimer >= delayDuration) {
	    		delayActive = false;
	    		delayTimer = 0f;
	    		pendingCallback.run();
	    	}
	    }
	}
	
	/**
	 * Recomputes the world size with the constructor's short-side rule and updates the viewport
	 * with the camera centred. It then rebuilds the whole layout on new layers. The current mode
	 * is dispatched again to redraw its menus, except while autoRefresh is false, which the modes
	 * set while a slide animation runs, so a resize mid-slide does not draw the mode a second
	 * time.
	 */
	@Override
	public void resize(int width, int height) {
	    // 短い方をBASE_SIZE、それに対して長い方を拡大する
	    if (width < height) {
	        screenWidth = Board.baseSize;
	        screenHeight = (int)((float)screenWidth / width * height);
	    } else {
	        screenHeight = Board.baseSize;
	        screenWidth = (int)((float)screenHeight / height * width);
	    }
	    // カメラとビューポートを更新
	    stage.getViewport().setWorldWidth(screenWidth);
	    stage.getViewport().setWorldHeight(screenHeight);
	    // centerCamera=trueで呼ぶ
	    stage.getViewport().update(width, height, true);

		// レイアウトを再構築
		rebuildLayout();
		
		// 現在のモードを再表示
		if (autoRefresh) {
			dispatchPlayMode();
		}
	}

	/**
	 * Central state machine. Each focusN callback stores mode N in data and dispatches again. A
	 * callback run directly inside a case nests a new dispatch on the call stack; one run from a
	 * listener, an action or a delay starts it on a later frame. returnTitle stores screen mode 3
	 * and hands data to the setup screen. All modes share the teardown before the switch and the
	 * victory check after it.
	 */
	private void dispatchPlayMode() {
		
		// 汎用処理の変数を定義
		final Callback focus100 = new Callback() {
			@Override public void run() {
				data.setPlayMode(100);
				dispatchPlayMode();
			}
		};
		final Callback focus0 = new Callback() {
			@Override public void run() {
				data.setPlayMode(0);
				dispatchPlayMode();
			}
		};
		final Callback focus1 = new Callback() {
			@Override public void run() {
				data.setPlayMode(1);
				dispatchPlayMode();
			}
		};
		final Callback focus2 = new Callback() {
			@Override public void run() {
				data.setPlayMode(2);
				dispatchPlayMode();
			}
		};
		final Callback focus3 = new Callback() {
			@Override public void run() {
				data.setPlayMode(3);
				dispatchPlayMode();
			}
		};
		final Callback focus4 = new Callback() {
			@Override public void run() {
				data.setPlayMode(4);
				dispatchPlayMode();
			}
		};
		final Callback focus5 = new Callback() {
			@Override public void run() {
				data.setPlayMode(5);
				dispatchPlayMode();
			}
		};
		final Callback focus6 = new Callback() {
			@Override public void run() {
				data.setPlayMode(6);
				dispatchPlayMode();
			}
		};
		final Callback focus7 = new Callback() {
			@Override public void run() {
				data.setPlayMode(7);
				dispatchPlayMode();
			}
		};
		final Callback focus8 = new Callback() {
			@Override public void run() {
				data.setPlayMode(8);
				dispatchPlayMode();
			}
		};
		final Callback focus17 = new Callback() {
			@Override public void run() {
				data.setPlayMode(17);
				dispatchPlayMode();
			}
		};
		final Callback focus16 = new Callback() {
			@Override public void run() {
				data.setPlayMode(16);
				dispatchPlayMode();
			}
		};
		final Callback focus9 = new Callback() {
			@Override public void run() {
				data.setPlayMode(9);
				dispatchPlayMode();
			}
		};
		final Callback focus10 = new Callback() {
			@Override public void run() {
				data.setPlayMode(10);
				dispatchPlayMode();
			}
		};
		final Callback focus11 = new Callback() {
			@Override public void run() {
				data.setPlayMode(11);
				dispatchPlayMode();
			}
		};
		final Callback focus12 = new Callback() {
			@Override public void run() {
				data.setPlayMode(12);
				dispatchPlayMode();
			}
		};
		final Callback focus13 = new Callback() {
			@Override public void run() {
				data.setPlayMode(13);
				dispatchPlayMode();
			}
		};
		final Callback focus14 = new Callback() {
			@Override public void run() {
				data.setPlayMode(14);
				dispatchPlayMode();
			}
		};
		final Callback focus15 = new Callback() {
			@Override public void run() {
				data.setPlayMode(15);
				dispatchPlayMode();
			}
		};
		final Callback focus40 = new Callback() {
			@Override public void run() {
				data.setPlayMode(40);
				dispatchPlayMode();
			}
		};
		new Callback() {
			@Override public void run() {
				data.setPlayMode(41);
				dispatchPlayMode();
			}
		};
		final Callback focus42 = new Callback() {
			@Override public void run() {
				data.setPlayMode(42);
				dispatchPlayMode();
			}
		};
		final Callback focus43 = new Callback() {
			@Override public void run() {
				data.setPlayMode(43);
				dispatchPlayMode();
			}
		};
		final Callback focus45 = new Callback() {
			@Override public void run() {
				data.setPlayMode(45);
				dispatchPlayMode();
			}
		};
		final Callback focus46 = new Callback() {
			@Override public void run() {
				data.setPlayMode(46);
				dispatchPlayMode();
			}
		};
		final Callback focus47 = new Callback() {
			@Override public void run() {
				data.setPlayMode(47);
				dispatchPlayMode();
			}
		};
		final Callback focus48 = new Callback() {
			@Override public void run() {
				data.setPlayMode(48);
				dispatchPlayMode();
			}
		};
		final Callback focus49 = new Callback() {
			@Override public void run() {
				data.setPlayMode(49);
				dispatchPlayMode();
			}
		};
		final Callback focus50 = new Callback() {
			@Override public void run() {
				data.setPlayMode(50);
				dispatchPlayMode();
			}
		};
		final Callback focus51 = new Callback() {
			@Override public void run() {
				data.setPlayMode(51);
				dispatchPlayMode();
			}
		};
		final Callback focus52 = new Callback() {
			@Override public void run() {
				data.setPlayMode(52);
				dispatchPlayMode();
			}
		};
		final Callback focus53 = new Callback() {
			@Override public void run() {
				data.setPlayMode(53);
				dispatchPlayMode();
			}
		};
		new Callback() {
			@Override public void run() {
				data.setPlayMode(54);
				dispatchPlayMode();
			}
		};
		final Callback focus55 = new Callback() {
			@Override public void run() {
				data.setPlayMode(55);
				dispatchPlayMode();
			}
		};
		final Callback focus61 = new Callback() {
			@Override public void run() {
				data.setPlayMode(61);
				dispatchPlayMode();
			}
		};
		final Callback focus62 = new Callback() {
			@Override public void run() {
				data.setPlayMode(62);
				dispatchPlayMode();
			}
		};
		final Callback focus63 = new Callback() {
			@Override public void run() {
				data.setPlayMode(63);
				dispatchPlayMode();
			}
		};
		final Callback focus20 = new Callback() {
			@Override public void run() {
				data.setPlayMode(20);
				dispatchPlayMode();
			}
		};
		final Callback focus70 = new Callback() {
			@Override public void run() {
				data.setPlayMode(70);
				dispatchPlayMode();
			}
		};
		final Callback focus71 = new Callback() {
			@Override public void run() {
				data.setPlayMode(71);
				dispatchPlayMode();
			}
		};
		final Callback focus72 = new Callback() {
			@Override public void run() {
				data.setPlayMode(72);
				dispatchPlayMode();
			}
		};
		final Callback focus73 = new Callback() {
			@Override public void run() {
				data.setPlayMode(73);
				dispatchPlayMode();
			}
		};
		final Callback focus74 = new Callback() {
			@Override public void run() {
				data.setPlayMode(74);
				dispatchPlayMode();
			}
		};
		final Callback focus75 = new Callback() {
			@Override public void run() {
				data.setPlayMode(75);
				dispatchPlayMode();
			}
		};
		final Callback focus76 = new Callback() {
			@Override public void run() {
				data.setPlayMode(76);
				dispatchPlayMode();
			}
		};
		final Callback focus77 = new Callback() {
			@Override public void run() {
				data.setPlayMode(77);
				dispatchPlayMode();
			}
		};
		final Callback focus78 = new Callback() {
			@Override public void run() {
				data.setPlayMode(78);
				dispatchPlayMode();
			}
		};
		final Callback focus79 = new Callback() {
			@Override public void run() {
				data.setPlayMode(79);
				dispatchPlayMode();
			}
		};
		final Callback focus80 = new Callback() {
			@Override public void run() {
				data.setPlayMode(80);
				dispatchPlayMode();
			}
		};
		final Callback focus81 = new Callback() {
			@Override public void run() {
				data.setPlayMode(81);
				dispatchPlayMode();
			}
		};
		final Callback focus82 = new Callback() {
			@Override public void run() {
				data.setPlayMode(82);
				dispatchPlayMode();
			}
		};
		final Callback focus83 = new Callback() {
			@Override public void run() {
				data.setPlayMode(83);
				dispatchPlayMode();
			}
		};
		final Callback focus84 = new Callback() {
			@Override public void run() {
				data.setPlayMode(84);
				dispatchPlayMode();
			}
		};
		final Callback focus85 = new Callback() {
			@Override public void run() {
				data.setPlayMode(85);
				dispatchPlayMode();
			}
		};
		final Callback focus86 = new Callback() {
			@Override public void run() {
				data.setPlayMode(86);
				dispatchPlayMode();
			}
		};
		final Callback focus87 = new Callback() {
			@Override public void run() {
				data.setPlayMode(87);
				dispatchPlayMode();
			}
		};
		final Callback focus88 = new Callback() {
			@Override public void run() {
				data.setPlayMode(88);
				dispatchPlayMode();
			}
		};
		final Callback focus89 = new Callback() {
			@Override public void run() {
				data.setPlayMode(89);
				dispatchPlayMode();
			}
		};
		final Callback returnTitle = new Callback() {
			@Override public void run() {
				data.setScreenMode(3);
				game.showSetupScreen(data);
			}
		};

		// ★フェーズの状態を表示部に反映し、前のモードの表示を片付ける
		statusPanel.setPhase(data.getPhase());
		// Teardown shared by all modes: range tiles and the cursor in moveLayer, crosshairs and
		// menus in effectLayer, and every tap listener on baseLayer, including a skip listener
		// from scheduleDelay. The message and menu overlays are cleared too, so a mode only has to
		// add what it shows.
		moveLayer.clearChildren();
		effectLayer.clearChildren();
		baseLayer.clearListeners();
		messageLayer.clear();
		menuPanel.clear();
		// Markers can sit in different parents (a map layer, the hangar table or the End Turn
		// button). Each one is removed from wherever it is before the list is emptied.
		int animeSize = animationActors.size();
		for (int i=0; i<animeSize; i++) {
			if (animationActors.get(i).hasParent()) {
				animationActors.get(i).remove();
			}
		}
		animationActors.clear();
		// Defaults restored for every mode: resize may re-dispatch, End Turn is tappable,
		// scrolling is smooth and the victory check is on. The cases below switch these off as
		// they need.
		autoRefresh = true;
		endTurnButton.setTouchable(Touchable.enabled);
		menuStack.clear();
		mapScroll.setSmoothScrolling(true);
		messageShowing = false;

		// ★画面とデータをモード遷移に対応させる
		switch(data.getPlayMode()) {
			// Mode 0 waits for a tile tap. The tap leads to mode 2, 12, 1 or 15, depending on what
			// is on the tile and who may command it.
			case 0:
				// マスの選択待ち
				showTargetSelector(	focus2,
									focus12,
									focus1,
									focus15);
				break;
			case 1:
				// ドック上のユニットのメニュー
				showDockUnitMenu(	focus2,
									focus12,
									focus15,
									focus0);
				break;
			case 2:
				// 移動・攻撃の選択
				showCommandMenu(	focus3,
								focus4,
								focus0);
				break;
			case 3:
				// 移動先の選択
				showTileMenu(	focus9,
								focus0);
				break;
			// The same weapon list serves before a move (mode 4: all weapons, back to 2) and after
			// a move (mode 10: only isMove weapons, back to 9).
			case 4:
				// 武器の選択
				showWeaponMenu(	focus5,
								focus2,
								true);
				break;
			// Range selection before a move: a unit target goes to 6, an area point to 17, and a
			// release outside the range back to 4. Mode 11 is the after-move twin and falls back
			// to 10.
			case 5:
				showAttackRangeSelector(	focus6,
											focus17,
											focus4);
				break;
			// The crosshair marks the target. showAttackResult then leads to the animation (7), to
			// direct damage (8) when animations are skipped, or back to 0 after a repair.
			case 6: {
				// 攻撃対象に照準を表示
				BattleUnit target = battle.getTargetUnit().getUnit();
				
				Actor targetIcon = new Image(crosshairTexture);
				targetIcon.setBounds(target.getX() * Board.tileWidth(),
									 target.getY() * Board.tileHeight(),
									 Board.tileWidth(),
									 Board.tileHeight()
									 );

				effectLayer.addActor(targetIcon);
				
				showAttackResult(	focus7,
									focus8,
									focus0);
				break;
			}
			// Modes 7 and 8 end in resolveAttack, which applies the damage and returns to tile
			// selection.
			case 7:
				showCombatAnimation(focus8);
				break;
			case 8:
				resolveAttack(focus0);
				break;
			case 9:
				// 移動後の攻撃・待機の選択
				showActionMenu(	focus10,
								focus0,
								focus3);
				break;
			case 10:
				showWeaponMenu(	focus11,
						 		focus9,
						 		false);
				break;
			case 11:
				showAttackRangeSelector(	focus6,
											focus17,
											focus10);
				break;
			// Recruit screen for the selected dock: a recruit icon opens the shop (13), a ready
			// dock slot opens deployment (14), and Back or a map tap returns to 0.
			case 12:
				showRecruitMenu(	focus14,
									focus13,
									focus0);
				break;
			case 13:
				showShopMenu(focus12);
				break;
			// Deployment from the dock: the tank's arrival returns to 0, and cancelling returns to
			// the recruit screen (12).
			case 14:
				showBuildMenu(	focus0,
								focus12);
				break;
			case 15:
				showMoveRange(focus0);
				break;
			case 16:
				finishAction(focus0);
				break;
			// Human area attack: mode 16 runs at once when animations are skipped, otherwise after
			// the explosion. finishAction then applies the area attack.
			case 17:
				if (data.isAnimeSkip()) {
					focus16.run();
				} else {
					showExplosion(focus16);
				}
				break;
			// The phase-change notice waits 3 s, or a tap. Then advancePhase switches the team and
			// mode 100 starts that team's turn.
			case 20:
				// ターン終了
				stopTeamMusic();
				showWaitNotice(focus100);
				break;
			// コンピュータの処理
			case 40:
				// takeTurn receives the planner step callbacks for modes 40, 42 and 55, a no-op,
				// and 53. A true result ends the computer's turn at once through mode 20.
				if (actionSelector.takeTurn(battle,
									 tileMap,
									 data,
									 focus40,
									 focus42,
									 focus55,
									 new Callback() {@Override public void run() {}},
									 focus53,
									 cols,
									 rows)) {
					focus20.run();
				}
				break;
			case 41:
				// Mode 41 only re-enters mode 40 after 0.1 s.
				scheduleDelay(0.1f,focus40);
				break;
			case 42: {
				// 攻撃対象がいるか確認
				BattleUnit unit = battle.getSelectedUnit().getUnit();
				// A result of 1 from canAttack(unit, true) attacks without moving. The map snaps
				// to the acting tank, the range of its current weapon is computed, and after 0.4 s
				// the planner's area point goes to mode 50 or its unit target to mode 46. Any
				// other result shows the move range and continues with mode 43.
				if (actionSelector.canAttack(unit,true) == 1) {
					mapScroll.setSmoothScrolling(false);
					mapScroll.scrollTo(battle.getSelectedUnit().getX(), battle.getSelectedUnit().getY());
					AtkRange range = unit.getWeapon().getRange();
					tileMap.calcAttackRange(unit, unitActors, dockActors, range.getRange(), range.getBlindRange());
					if (unit.getWeapon().isMap()) {
						battle.setTargetPos(actionSelector.getAreaTarget());
						// 範囲攻撃へ
						scheduleDelay(0.4f,focus50);
					} else {
						battle.setTargetUnit(actionSelector.getTargetUnit());
						// 直接攻撃へ
						scheduleDelay(0.4f,focus46);
					}
				} else {
					// 移動できる範囲を表示
					mapScroll.setSmoothScrolling(false);
					mapScroll.scrollTo(battle.getSelectedUnit().getX(), battle.getSelectedUnit().getY());
					tileMap.drawMoveRange(moveLayer, blueTexture);
					scheduleDelay(0.4f,focus43);
				}
				break;
			}
			case 43: {
				// 移動範囲を表示して、移動先へ移動
				tileMap.drawMoveRange(moveLayer, blueTexture);
				// moveSelected updates the battle state before the actor moves. The actor then
				// slides for 0.5 s and mode 45 starts only when the slide ends, with autoRefresh
				// off until then.
				Pos moveTarget = actionSelector.getMoveTarget();
				battle.moveSelected((int)moveTarget.getX(),(int)moveTarget.getY(),tileMap);
				autoRefresh = false;
				MoveToAction moveAction = Actions.moveTo(moveTarget.getX() * Board.tileWidth(),
															  moveTarget.getY() * Board.tileHeight(),
															  0.5f);
				// 終了後に次のモードへ遷移
				RunnableAction moveCallback = Actions.run(new Runnable() {
					@Override
					public void run() {
						mapScroll.scrollTo(battle.getSelectedUnit().getX(), battle.getSelectedUnit().getY());
						focus45.run();
					}

				});

				SequenceAction moveSequence = Actions.sequence();
				moveSequence.addAction(moveAction);
				moveSequence.addAction(moveCallback);
				battle.runOnSelected(moveSequence);
				break;
			}
			case 45: {
				// 攻撃対象がいるか確認
				BattleUnit attackerUnit = battle.getSelectedUnit().getUnit();
				// Second check after the move, with false as the second argument. A result of 1
				// attacks as in mode 42 but without the 0.4 s pause. Any other result finishes the
				// tank unless the result is 2, reallocates the range arrays and returns to the
				// planner at mode 40.
				int result = actionSelector.canAttack(attackerUnit, false);
				if (result == 1) {
					// 攻撃範囲を計算
					AtkRange newRange = attackerUnit.getWeapon().getRange();
					tileMap.calcAttackRange(attackerUnit, unitActors, dockActors, newRange.getRange(), newRange.getBlindRange());
					if (attackerUnit.getWeapon().isMap()) {
						battle.setTargetPos(actionSelector.getAreaTarget());
						// 範囲攻撃へ
						focus50.run();
					} else {
						battle.setTargetUnit(actionSelector.getTargetUnit());
						// 直接攻撃へ
						focus46.run();
					}
				} else {
					if (result != 2) {
						// 待機状態にする
						battle.finishSelected();
					}
					tileMap.allocRangeArrays();
					focus40.run();
				}
				break;
			}
			case 46: {
				// 攻撃対象マスを全部表示
				tileMap.drawAttackRange(moveLayer, redTexture);
				BattleUnit attacker2 = battle.getSelectedUnit().getUnit();
				BattleUnit target = battle.getTargetUnit().getUnit();

				// The crosshair starts on the attacker's tile and slides to the target over 0.5 s;
				// mode 47 then shows it resting on the target.
				Actor attackTarget = new Image(crosshairTexture);
				attackTarget.setBounds(attacker2.getX() * Board.tileWidth(),
									   attacker2.getY() * Board.tileHeight(),
									   Board.tileWidth(),
									   Board.tileHeight()
									   );
				effectLayer.addActor(attackTarget);
				// 照準を対象マスまで移動
				autoRefresh = false;
				MoveToAction attackAction = Actions.moveTo(target.getX() * Board.tileWidth(),
															  target.getY() * Board.tileHeight(),
															  0.5f);
				// 終了後に次のモードへ遷移
				RunnableAction finishCallback = Actions.run(new Runnable() {
					@Override
					public void run() {
						focus47.run();
					}

				});

				// Actions.sequence() returns a SequenceAction, a subclass of ParallelAction, so
				// the declared type does not change the order: the slide ends before mode 47
				// starts.
				ParallelAction attackSequence = Actions.sequence();
				attackSequence.addAction(attackAction);
				attackSequence.addAction(finishCallback);
				attackTarget.addAction(attackSequence);
				break;
			}
			case 47: {
				// 攻撃対象マスを全部表示
				tileMap.drawAttackRange(moveLayer, redTexture);
				
				BattleUnit targetObj = battle.getTargetUnit().getUnit();
				Actor targetIcon = new Image(crosshairTexture);
				targetIcon.setBounds(targetObj.getX() * Board.tileWidth(),
									 targetObj.getY() * Board.tileHeight(),
									 Board.tileWidth(),
									 Board.tileHeight()
									  );

				effectLayer.addActor(targetIcon);
				
				new Callback() {
					@Override
					public void run() {

					}

				};
				
				// Result paths for a computer attack: the animation (48), direct damage (49), or
				// back to 40 after a repair.
				showAttackResult(focus48,focus49,focus40);
				break;
			}
			case 48:
				showCombatAnimation(focus49);
				break;
			case 49:
				resolveAttack(focus40);
				break;
			case 50: {
				// 範囲攻撃の対象範囲を表示
				Weapon targetWeapon = battle.getSelectedUnit().getUnit().getWeapon();
				Pos centerPos = battle.getTargetPos();
				tileMap.drawAttackRange(moveLayer, redTexture);
				// Both the weapon's full reach and the blast area centred on the planner's point
				// are drawn before the 0.4 s pause that leads to the explosion.
				tileMap.drawArea(centerPos.getXInt(), centerPos.getYInt(), targetWeapon.getMapWidth(), targetWeapon.getMapLong(), effectLayer, redTexture);
				scheduleDelay(0.4f,focus51);
				break;
			}
			case 51:
				if (data.isAnimeSkip()) {
					focus52.run();
				} else {
					showExplosion(focus52);
				}
				break;
			case 52:
				finishAction(focus40);
				break;
			case 55: {
				// ドックからユニットを出撃させる
				tileMap.drawMoveRange(moveLayer, blueTexture);
				// The planner's move target doubles as the deploy tile. If that tile is not in the
				// movable set, nothing is deployed and the planner continues at mode 40.
				Pos deployPos = actionSelector.getMoveTarget();
				if (tileMap.isMovable((int)deployPos.getX(),(int)deployPos.getY())) {
					UnitActor passedUnit = battle.getSelectedDock();
					mapScroll.setSmoothScrolling(false);
					mapScroll.scrollTo(passedUnit.getX(), passedUnit.getY());
					// ドックのユニットからアクターを作成
					UnitInDock pair = passedUnit.getUnit().takeSelected();
					// The new actor starts on the dock's pixel position and slides to the target
					// tile. It is added to unitActors before the move starts, so later scans in
					// this phase already include it.
					BattleUnit newUnit = new BattleUnit(pair,
														 data.getPhase(),
														 data.getTeamAIPhase());
					TankActor tempUnit = new TankActor(newUnit,unitMapTexture, game.outlinedFont, game.shapeRenderer);
					// 実際のサイズ・位置を設定
					tempUnit.setBounds(passedUnit.getX(),
									   passedUnit.getY(),
									   Board.tileWidth(),
									   Board.tileHeight());
					// ユニットを配置
					unitLayer.addActor(tempUnit);
					unitActors.add(tempUnit);
					// 出撃先まで移動
					autoRefresh = false;
					MoveToAction goTarget = Actions.moveTo(deployPos.getX() * Board.tileWidth(),
																  deployPos.getY() * Board.tileHeight(),
																  0.5f);
					// 終了後に次のモードへ遷移
					RunnableAction goCallback = Actions.run(new Runnable() {
						@Override
						public void run() {
							focus40.run();
						}

					});
	
					// Same pattern as the other slides: the new tank slides from the dock for 0.5
					// s, then mode 40 runs.
					ParallelAction deploySequence = Actions.sequence();
					deploySequence.addAction(goTarget);
					deploySequence.addAction(goCallback);
					tempUnit.addAction(deploySequence);
				} else {
					focus40.run();
				}
				break;
			}
			// checkVictory reports a win through mode 61, so addLevel runs before the win screen
			// of mode 62.
			case 61:
				// ★ステージクリア
				data.addLevel();
				focus62.run();
				break;
			case 62: {
				// 自軍勝利
				stopTeamMusic();
				// Setting this stops the victory check at the end of dispatch from firing again
				// while the result is shown, and End Turn takes no tap then, as its dispatch would
				// clear it. The screen returns to setup after 5 s, or on the next frame after a tap.
				messageShowing = true;
				endTurnButton.setTouchable(Touchable.disabled);
				BorderedLabel gotResult = new BorderedLabel(game.titleFont);
				gotResult.setText(strings.youWin);
				menuPanel.add(gotResult).center();
				scheduleDelay(5.0f, returnTitle);
				break;
			}
			case 63: {
				// 自軍敗北
				stopTeamMusic();
				messageShowing = true;
				endTurnButton.setTouchable(Touchable.disabled);
				BorderedLabel failedResult = new BorderedLabel(game.titleFont);
				failedResult.setText(strings.youLose);
				menuPanel.add(failedResult).center();
				scheduleDelay(5.0f, returnTitle);
				break;
			}
			// チュートリアル
			case 69:
				// Tutorial question: yes walks modes 70 to 88 in turn, no jumps to mode 89, which
				// starts the normal turn.
				showPromptMenu(	focus70,
						 		focus89,
						 		strings.tutorial);
				break;
			case 70:
				showMessageButton(	focus71,
						 		strings.tutorial00);
				break;
			case 71:
				showMessageButton(	focus72,
						 		strings.tutorial01);
				break;
			case 72:
				showMessageButton(	focus73,
						 		strings.tutorial02);
				// Only the first team-0 tank in list order gets a marker. Markers are 48x48,
				// centred on the target's x and placed 48 units below its bottom edge. Example: a
				// 32-wide tank at x 64 gives marker x 64 + 16 - 24 = 56.
				for(int i=0; i<unitActors.size(); i++) {
					if(unitActors.get(i).getTeam() == 0) {
						Actor movedPoint = createMoveMarker();
						Actor target = unitActors.get(i);
						movedPoint.setBounds(
							target.getX() + target.getWidth()/2f - 24,
							target.getY() - 48,
							48,48);
						target.getParent().addActor(movedPoint);
						animationActors.add(movedPoint);
						break;
					}
				}
				break;
			case 73:
				showMessageButton(	focus74,
						 		strings.tutorial03);
				// Same marker rule, for the first team-1 tank only.
				for(int i=0; i<unitActors.size(); i++) {
					if(unitActors.get(i).getTeam() == 1) {
						Actor movedPoint = createMoveMarker();
						Actor target = unitActors.get(i);
						movedPoint.setBounds(
							target.getX() + target.getWidth()/2f - 24,
							target.getY() - 48,
							48,48);
						target.getParent().addActor(movedPoint);
						animationActors.add(movedPoint);
						break;
					}
				}
				break;
			case 74:
				showMessageButton(	focus75,
						 		strings.tutorial04);
				// Modes 74 and 75 mark every town and every dock, not just the first one.
				for(int i=0; i<structures.size(); i++) {
					Actor movedPoint = createMoveMarker();
					Actor target = structures.get(i);
					movedPoint.setBounds(
						target.getX() + target.getWidth()/2f - 24,
						target.getY() - 48,
						48,48);
					target.getParent().addActor(movedPoint);
					animationActors.add(movedPoint);
				}
				break;
			case 75:
				showMessageButton(	focus76,
						 		strings.tutorial05);
				for(int i=0; i<dockActors.size(); i++) {
					Actor movedPoint = createMoveMarker();
					Actor target = dockActors.get(i);
					movedPoint.setBounds(
						target.getX() + target.getWidth()/2f - 24,
						target.getY() - 48,
						48,48);
					target.getParent().addActor(movedPoint);
					animationActors.add(movedPoint);
				}
				break;
			case 76:
				showMessageButton(	focus77,
						strings.tutorial06);
				break;
			// Modes 77 to 80 script a first move. The player taps a tank they may command (77),
			// then sees the move/attack menu with highlight on option 0 (78), then a free town in
			// move range (79), then the attack/wait menu with highlight on option 1 (80).
			case 77:
				showEndPhaseMessage(	focus78,
						strings.tutorial07);
				break;
			case 78:
				showCancelMenu(
						focus79,
						strings.tutorial08);
				break;
			case 79:
				showUnitSelectMessage(
						focus80,
						strings.tutorial09);
				break;
			case 80:
				showConfirmMenu(
						focus81,
						strings.tutorial10);
				break;
			case 81:
				showMessageButton(focus82,
						strings.tutorial11);
				break;
			case 82:
				showMessageButton(focus83,
						strings.tutorial12);
				break;
			// Modes 83 to 86: tap a dock (83), then the recruit screen with markers on the recruit
			// icons (84), then the purchase screen (85), then the recruit screen again where only
			// Back or a map tap moves on (86).
			case 83:
				showStructureMessage(focus84,
						strings.tutorial13);
				break;
			case 84:
				showArmyPanel(focus85,
						new Callback() {
							@Override
							public void run() {}
						},
						strings.tutorial14,
						true);
				break;
			case 85:
				showPurchaseMenu(focus86,
						strings.tutorial15);
				break;
			case 86:
				showArmyPanel(new Callback() {
							@Override
							public void run() {}
						},
						focus87,
						strings.tutorial16,
						false);
				break;
			case 87: {
				showMessageButton(focus88,
						strings.tutorial17);
				// ターン終了ボタンに注目
				Actor movedPoint = createMoveMarker();
				// The marker is added to endTurnButton itself, so its bounds are in the button's
				// own coordinates: centred on the button and 48 units below it.
				movedPoint.setBounds(
					endTurnButton.getWidth()/2f - 24,
					-48,
					48,48);
				endTurnButton.addActor(movedPoint);
				animationActors.add(movedPoint);
				unitInfoPanel.setVisible(false);
				break;
			}
			case 88:
				showMessageButton(focus89,
						strings.tutorial18);
				break;
			case 89:
				// 通常の手番を開始
				focus100.run();
				break;
			// Turn start. The End Turn label gets a counter on a second line; for example, turn 3
			// of 20 shows the turnEnd text over 3/20.
			case 100: {
				// ★手番開始
				endTurnButton.setText(strings.turnEnd + "\n" + data.getTurn() + "/" + data.getMaxTurn());
				// 手番側のユニットまたはドックへスクロール
				boolean unitFound = false;
				// The view snaps to the first tank of the phase's team in list order. A team with
				// no tanks falls back to its first dock, and a team with neither leaves the view
				// where it is.
				int unitCount = unitActors.size();
				for (int i=0; i<unitCount; i++) {
					if (unitActors.get(i).getTeam() == data.getPhase()) {
						mapScroll.setSmoothScrolling(false);
						mapScroll.scrollTo(unitActors.get(i).getX(), unitActors.get(i).getY());
						unitFound = true;
						break;
					}
				}
				if (!unitFound) {
					int dockCount = dockActors.size();
					for (int i=0; i<dockCount; i++) {
						if (dockActors.get(i).getTeam() == data.getPhase()) {
							mapScroll.setSmoothScrolling(false);
							mapScroll.scrollTo(dockActors.get(i).getX(), dockActors.get(i).getY());
							break;
						}
					}
				}
				stopTeamMusic();
				// teamMusic has three slots indexed by phase, so getPhase must be 0 to 2 here. A
				// slot stays null when its music failed to load and is then skipped.
				if (teamMusic[data.getPhase()] != null) {
					teamMusic[data.getPhase()].updatePlayback();
				}
				// getPorC returning 0 hands the turn to tap-driven mode 0. Any other value resets
				// the planner with startTurn and starts computer mode 40. Both branches dispatch
				// again from inside this case.
				if (data.getPorC(data.getPhase()) == 0) {
					data.setPlayMode(0);
					dispatchPlayMode();
				} else {
					actionSelector.startTurn();
					data.setPlayMode(40);
					dispatchPlayMode();
				}
				break;
			}
			default:
				break;
		}

		// A dispatch nested inside a case finishes first, so the outer call reaches this check
		// afterwards with whatever messageShowing value the inner call left.
		if (!messageShowing) {
			battle.checkVictory(data, focus61, focus63);
		}
	}
	
	/**
	 * Stops every loaded team track and skips slots left null by a failed load.
	 */
	private void stopTeamMusic() {
		int trackCount = teamMusic.length;
		for (int i=0; i < trackCount; i++) {
			if (teamMusic[i] != null) {
				teamMusic[i].stop();
			}
		}
	}

	/**
	 * Ends an area attack: the selected unit is finished, battle.applyAreaAttack runs, and only
	 * then does the next mode start (0 for the player, 40 for the computer).
	 */
	private void finishAction(Callback message) {
		battle.finishSelected();
		battle.applyAreaAttack();
		message.run();
	}
	
	/**
	 * Rebuilds the on-screen layout for the current world size. The scroll pane, layers, menu
	 * overlay, cursor, End Turn button and info panels are all made new. The existing dock, town
	 * and tank actors are resized, their sprites updated and re-added, which detaches them from
	 * the old layers and keeps their x and y. Landscape puts the panels in a row under the map;
	 * portrait puts them in a column to its right.
	 */
	private void rebuildLayout() {

		// 一度レイアウトを空にする
		topLayer.clear();

        if (Board.isLandscape()) {
            // マップの下に情報パネルを置くため、高さからパネル分を引く
            layoutWidth = Math.min(screenWidth, cols * Board.tileWidth());
            // The map area is the smaller of the map's pixel size and the world minus panel space:
            // 230 units of height in landscape, 240 of width in portrait. Example: a 20x15 map of
            // 32-pixel tiles on an 853x480 landscape world gets min(853, 640) = 640 by min(250,
            // 480) = 250, so it scrolls vertically.
            layoutHeight = Math.min(screenHeight - 230, rows * Board.tileHeight());
        } else {
            layoutWidth = Math.min(screenWidth - 240, cols * Board.tileWidth());
            layoutHeight = Math.min(screenHeight, rows * Board.tileHeight());
         }
        // 戦場エリア
        scrollStack.clear();
		// A new scrollStack is built. The mapScroll and menuPanel created below replace the ones
		// the earlier mode callbacks drew into.
		scrollStack = new Stack();
		ScrollPane.ScrollPaneStyle paneStyle;
		paneStyle = new ScrollPane.ScrollPaneStyle();
		mapScroll = new MapScrollPane(null, paneStyle);
		mapScroll.setOverscroll(false, false);
		scrollStack.add(mapScroll);
		// 戦場全体のグループ
		baseLayer = new Group();
		baseLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight()); // Group自身にサイズを明示
		mapScroll.setActor(baseLayer);
		// マップ
		terrainLayer = new Group();
		moveLayer = new Group();
		unitLayer = new Group();
		effectLayer = new Group();
		terrainLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		moveLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		unitLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		effectLayer.setBounds(0, 0, cols * Board.tileWidth(), rows * Board.tileHeight());
		baseLayer.addActor(terrainLayer);
		baseLayer.addActor(moveLayer);
		baseLayer.addActor(unitLayer);
		baseLayer.addActor(effectLayer);
		terrainLayer.setZIndex(0);
		moveLayer.setZIndex(1);
		unitLayer.setZIndex(2);
		effectLayer.setZIndex(3);
		// 戦場の上に重ねるメニュー
		menuPanel = new ClearableTable();
		scrollStack.add(menuPanel);

		tileMap.drawTerrain(terrainLayer, mapTexture);
        
		// 選択中のマス表示
        cursorImage = new Image(borderTexture);
        // The cursor is made new with the layers. Every dispatch clears moveLayer, so the helpers
        // re-add the cursor whenever hasParent is false.
        cursorImage.setSize(Board.tileWidth(), Board.tileHeight());
		
        // サイズを再設定して配置し直す
		int dockCount = dockActors.size();
		for (int i=0; i<dockCount; i++) {
			dockActors.get(i).setSize(Board.tileWidth(), Board.tileHeight());
			dockActors.get(i).updateSprite();
			terrainLayer.addActor(dockActors.get(i));
		}
		
		int flagCount = structures.size();
		for (int i=0; i < flagCount; i++) {
			structures.get(i).setSize(Board.tileWidth(), Board.tileHeight());
			structures.get(i).updateSprite();
			terrainLayer.addActor(structures.get(i));
		}
			
		int unitSize = unitActors.size();
		for (int i=0; i<unitSize; i++) {
			unitActors.get(i).setSize(Board.tileWidth(), Board.tileHeight());
			unitActors.get(i).updateSprite();
			unitLayer.addActor(unitActors.get(i));
		}
		
        // スクロール本体を配置
        topLayer.add(scrollStack).width(layoutWidth).height(layoutHeight);
        if(Board.isLandscape()) {
        	topLayer.row();
		}
		
        // 情報パネル用テーブル
        Table upperTable = new ClearableTable();
        // upperTable holds lowerTable (End Turn, terrain info, unit info) and rightTable (status
        // and minimap), side by side in landscape and stacked in portrait.
        topLayer.add(upperTable).expand().fill();

        Table lowerTable = new Table();
        Table rightTable = new Table();
        upperTable.add(lowerTable).expand().fill();
        if(!Board.isLandscape()) {
        	upperTable.row();
		}
        upperTable.add(rightTable).expand().fill();

		// ターン終了ボタンと地形情報
        Table endPanel = new ClearableTable();
		lowerTable.add(endPanel).expand().fill();
		
		// ★ターン終了ボタン
        endTurnButton = new IndexedButton(strings.turnEnd, game.labelFont);
        // A new listener is added with each rebuild. It acts only while data.isYourPhase() is
        // true, and then goes straight to mode 20.
        endTurnButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(data.isYourPhase()) {
					data.setPlayMode(20);
					dispatchPlayMode();
				}
			}
		});
		// The button is at least 82 by 64 units. Mode 100 puts the turn counter on a second line
		// of its text.
		endPanel.add(endTurnButton).minWidth(82).minHeight(64).left().top();
        if(!Board.isLandscape()) {
        	endPanel.row();
		}
		// ★地形情報
		terrainPanel = new TooltipPanel(game, game.unitFont);
		terrainPanel.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
		endPanel.add(terrainPanel).expand().top();
		
		lowerTable.row();
		
		// 下にユニット情報パネル
		unitInfoPanel = new InfoPanel(game, game.unitFont, 240);
		unitInfoPanel.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
		lowerTable.add(unitInfoPanel).pad(2).bottom();

		// ★ステータス
		statusPanel = new StatusPanel(game, game.smallFont);
		statusPanel.setup(data, dockActors, structures, unitActors);
		rightTable.add(statusPanel);
		rightTable.row();
		// ★ミニマップ
		float miniSize = Math.min(140, 140 * cols / rows);
		// miniSize uses integer arithmetic. With cols 20 and rows 30, 140 * 20 / 30 = 93 wide and
		// 93 / 20 * 30 = 139.5 high. With cols 30 and rows 20, the width is min(140, 210) = 140
		// and the height 140 / 30 * 20, about 93.3.
		Minimap minimap = new Minimap(game,
				unitActors, dockActors, structures, Board.tileWidth(), Board.tileHeight(), cols, rows, mapScroll);
		minimap.setSize(miniSize, miniSize / cols * rows);
		rightTable.add(minimap).expand().bottom().pad(2);

		// Lays out topLayer now, so scrollStack has its cell size before resize dispatches the
		// current mode.
		topLayer.layout();
	}

	// モードごとの補助メソッド
	
	private void showShopMenu(final Callback goBack) {
		// 背景をクリックすると戻る
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goBack.run();
			}
		});
		// Shop detail for the mech in selectedShopIndex at the selected dock. A map tap or Cancel
		// returns to the recruit screen. Produce checks the gold again at click time, plays the
		// coin sound, deducts the price and queues the mech in the dock's free slot; for example,
		// 50G and a 30G mech leave 20G.
		final UnitCatalog catalog = new UnitCatalog(game);
        final Dock currentDock = battle.getSelectedDock().getUnit();
        // 生産するユニットを取得
        final Mech newMech = catalog.getMech(selectedShopIndex);
        // ユニット情報を表示
        InfoPanel mechInfo = new InfoPanel(game, game.unitFont);
        // 画像が未ロードならロード
        if (mechTextures[selectedShopIndex] == null) {
        	// Images are cached per shop index in mechTextures, which has 6 slots, so
        	// selectedShopIndex (a mech id) must be 0 to 5. Each image loads once and is freed in
        	// dispose.
        	FileHandle file = Gdx.files.internal("img"+Board.separator+newMech.getImageFile());
        	mechTextures[selectedShopIndex] = new Texture(file);
        }
        BattleUnit newTank = new BattleUnit(catalog.getMech(selectedShopIndex));
        mechInfo.showInfo(newTank, mechTextures[selectedShopIndex]);
		messageLayer.add(messagePanel).expand().fill();
		BorderedLabel couldBuy = new BorderedLabel(game.unitFont);
		couldBuy.setText(strings.possGold+" "+String.valueOf(data.getGoldPhase())+"G");
		messagePanel.add(couldBuy).right().top().pad(5);
		messagePanel.row();
		final ClearableTable leafPanel = new ClearableTable();
		leafPanel.setTouchable(Touchable.enabled); // タッチをブロックする
		leafPanel.setBackground(new SpriteDrawable(new Sprite(congruentTexture)));
		messagePanel.add(leafPanel).expand().center();
		mechInfo.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
		leafPanel.add(mechInfo).pad(2);
		leafPanel.row();
		// 生産ボタン
		OptionPanel productionButton = new OptionPanel(new String[] {
				strings.btnProduce, 
				strings.btnCancel
			}, game.labelFont) {
			@Override
			protected void onSelect(int index) {
				switch(index) {
					case 0:
						if (data.getGoldPhase() >= newMech.getPrice()) {
							coinSound.play();
							data.hikuGoldPhase(newMech.getPrice());
							// getFreeSlot can return -1, but this screen opens only from a recruit
							// button whose listener requires a free slot.
							int dockNo = currentDock.getFreeSlot();
							currentDock.produce(catalog.getMech(selectedShopIndex),
												   dockNo);
							goBack.run();
						}
						break;
					case 1:
						goBack.run();
						break;
				}
			}
		};
		// 所持金が生産コストに足りるかチェック
		productionButton.setOptionEnabled(data.getGoldPhase() >= newMech.getPrice(), 0);
		productionButton.arrange();
		leafPanel.add(productionButton).pad(2);
		
		int tileX = currentDock.getTileX();
        int tileY = currentDock.getTileY();
        if (!cursorImage.hasParent()) {
        	moveLayer.addActor(cursorImage);
        }
        cursorImage.setPosition(tileX * Board.tileWidth(),
        						tileY * Board.tileHeight());
	}

	/**
	 * Shows the phase-change text, then after 3 s or a tap advances the team before mode 100 runs.
	 * advancePhase must come first because mode 100 reads the new phase.
	 */
	private void showWaitNotice(final Callback goFocus100) {
		BorderedLabel waitNotice = new BorderedLabel(game.unitFont);
		waitNotice.setText(strings.phaseChange);
		menuPanel.add(waitNotice).center();
    	// 表示後に次のフェーズへ
    	scheduleDelay(3.0f, new Callback() {
			@Override
			public void run() {
				advancePhase();
				goFocus100.run();
			}
		});
	}
	
	/**
	 * Menu for a tank on a dock. Option 0 commands the tank (mode 2) when canCommandUnit allows
	 * it; option 1 shows the dock and opens recruiting (12). The menu sits at the tank's centre.
	 * right() is chosen when the centre is past the middle of the visible width: scroll width 400,
	 * scrollX 100 and centre x 350 give 250 > 200. For y, getMaxY() - getScrollY() is the visible
	 * bottom edge.
	 */
	private void showDockUnitMenu(	final Callback goFocus2,
									final Callback goFocus12,
									final Callback goFocus15,
									final Callback goFocus0) {
		// キャンセル
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// isHandled skips taps that a child listener has already marked handled, so only
				// unhandled taps cancel back to 0.
				if (!event.isHandled()) {
					unitInfoPanel.setVisible(false);
					goFocus0.run();
				} 
			}
		});
		OptionPanel optionPanel = new OptionPanel(new String[] { 
			     strings.commandUnit, 
			     strings.commandDock 
			}, game.labelFont) {
			@Override
			protected void onSelect(int index) {
				switch(index) {
				case 0:
					// ユニットの操作へ
					if (battle.canCommandUnit(data.getPhase())) {
						goFocus2.run();
					}
					break;
				case 1:
					// ドック情報を表示して生産へ
					unitInfoPanel.showInfo(battle.getSelectedDock().getUnit(),
										  0,
										  structureTexture);
					goFocus12.run();
					break;
				}
			}
		};
		
		// 選択ユニットの位置にメニューを表示
		Actor selected = battle.getSelectedUnit();
		optionPanel.setPosition(selected.getX(Align.center), selected.getY(Align.center));
		// 現在の画面の端に近かったらアジャストする
		if(mapScroll.getWidth()/2f  < optionPanel.getX() - mapScroll.getScrollX()) {
			optionPanel.right();
		} else {
			optionPanel.left();
		}
		if(mapScroll.getHeight()/2f  < optionPanel.getY() - (mapScroll.getMaxY()-mapScroll.getScrollY())) {
			optionPanel.top();
		} else {
			optionPanel.bottom();
		}
		effectLayer.addActor(optionPanel);
		
		int selectedX = (int)(selected.getX() / Board.tileWidth());
        int selectedY = (int)(selected.getY() / Board.tileHeight());
        if (!cursorImage.hasParent()) {
        	moveLayer.addActor(cursorImage);
        }
        cursorImage.setPosition(selectedX * Board.tileWidth(),
        							   selectedY * Board.tileHeight());
	}

    /**
     * Post-move menu. Attack opens the after-move weapon list (10), Wait finishes the tank and
     * returns to 0, and an unhandled map tap undoes the move with cancelMove and reopens
     * destination selection (3). Placement follows the rule in showDockUnitMenu.
     */
    private void showActionMenu(	final Callback goFocus10,
    								final Callback goFocus0,
    								final Callback goFocus3) {
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 移動を取り消して移動先選択に戻る
				if (!event.isHandled()) {
					battle.cancelMove();
					goFocus3.run();
				}
			}
		});
		OptionPanel optionPanel = new OptionPanel(new String[] { 
			     strings.commandAttack, 
			     strings.commandWait 
			}, game.labelFont) {
			@Override
			protected void onSelect(int index) {
				switch(index) {
				case 0:
					// 攻撃モードに移行
					goFocus10.run();
					break;
				case 1:
					battle.finishSelected();
					goFocus0.run();
					break;
				}
			}
		};
		// 移動終了メニューを表示
		Actor selected = battle.getSelectedUnit();
		optionPanel.setPosition(selected.getX(Align.center), selected.getY(Align.center));
		// 現在の画面の端に近かったらアジャストする
		if(mapScroll.getWidth()/2f  < optionPanel.getX() - mapScroll.getScrollX()) {
			optionPanel.right();
		} else {
			optionPanel.left();
		}
		if(mapScroll.getHeight()/2f  < optionPanel.getY() - (mapScroll.getMaxY()-mapScroll.getScrollY())) {
			optionPanel.top();
		} else {
			optionPanel.bottom();
		}
		effectLayer.addActor(optionPanel);
	}

	/**
	 * Recruit screen for the selected dock. The recruit icons list the mechs that RecruitPlanner
	 * picks for the phase team and tech level, using warningFont when the price exceeds the team's
	 * gold. Below them is one button per dock slot: a slot still recovering shows its turns left
	 * and takes no taps, a ready slot selects itself and opens deployment (14), and an empty slot
	 * is a blank icon.
	 */
	private void showRecruitMenu(final Callback goFocus14,
									 final Callback goFocus13,
									 final Callback goFocus0) {
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goFocus0.run();
			}
		});
		UnitCatalog catalog = new UnitCatalog(game);
		
		RecruitPlanner recruitPlan = new RecruitPlanner();
		ArrayList<Integer> recruitList = recruitPlan.pickRecruits(data.getPTeamPhase(),
																	 data.getTechLvPhase());
		final Dock currentDock = battle.getSelectedDock().getUnit();
		messageLayer.add(messagePanel).expand().fill();
		BorderedLabel couldBuy = new BorderedLabel(game.unitFont);
		couldBuy.setText(strings.possGold+" "+String.valueOf(data.getGoldPhase())+"G");
		messagePanel.add(couldBuy).right().top().pad(5);
		messagePanel.row();
		ClearableTable leafPanel1 = new ClearableTable();
		leafPanel1.setTouchable(Touchable.enabled); // タッチをブロックする
		leafPanel1.setBackground(new SpriteDrawable(new Sprite(congruentTexture)));
		messagePanel.add(leafPanel1).expand().center();
		// 説明文
		BorderedLabel descLabel1 = new BorderedLabel(game.titleFont);
		descLabel1.setText(strings.descProduce);
		descLabel1.setWrap(true);
		leafPanel1.add(descLabel1).center().top().width(screenWidth*0.5f).pad(2);
		leafPanel1.row();
		Table haveHangar = new ClearableTable();
		for (int i=0; i< recruitList.size(); i++) {
			Mech imgMech = catalog.getMech(recruitList.get(i).intValue());
			Rectangle offset = imgMech.getIconRect();
			BitmapFont existFont;
			if (data.getGoldPhase() >= imgMech.getPrice()) {
				existFont = game.buttonFont;
			} else {
				existFont = game.warningFont;
			}
			IconButton recruitButton = new IconButton(
					new TextureRegion(unitMapTexture, (int)offset.x, (int)offset.y, (int)offset.width, (int)offset.height),
					existFont);
			recruitButton.setCaption(imgMech.getPrice()+"G", Color.RED);
			recruitButton.setIndex(imgMech.getId());
			
			// The mech id is read back from the tapped button, not captured by the listener, so
			// the same listener code serves every button. The shop opens only when getFreeSlot is
			// not -1.
			recruitButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					IconButton listen = (IconButton)event.getListenerActor();
					selectedShopIndex = listen.getIndex();
					if (currentDock.getFreeSlot() != -1) {
						goFocus13.run();
					}
				}
			});
			haveHangar.add(recruitButton).expand().fill().size(64).pad(2);
		}
		leafPanel1.add(haveHangar).padBottom(40);
		leafPanel1.row();
		BorderedLabel currentList = new BorderedLabel(game.labelFont);
		currentList.setText(strings.productionLine);
		leafPanel1.add(currentList).center().top().pad(2);
		leafPanel1.row();
		Table haveDock = new ClearableTable();
		int maxDock = currentDock.getSlotCount();
		for (int i=0; i<maxDock; i++) {
        	IconButton dockButton;
        	if (currentDock.getSlot(i).isIn()) {
    	        // DockのUnitを配置
        		Rectangle dockPos = currentDock.getSlot(i).getMeka().getIconRect();
    			if (currentDock.getSlot(i).getRecoverTurn() > 0) {
    				dockButton = new IconButton(new TextureRegion(unitMapTexture,
    					(int)dockPos.x,
						(int)dockPos.y,
						(int)dockPos.width,
						(int)dockPos.height),
    					game.warningFont);
    				dockButton.setText(strings.dockTurnText(String.valueOf(currentDock.getSlot(i).getRecoverTurn())));
    			} else {
        			dockButton = new IconButton(new TextureRegion(unitMapTexture,
        				(int)dockPos.x,
        				(int)dockPos.y,
        				(int)dockPos.width,
        				(int)dockPos.height),
    					game.buttonFont);
        			dockButton.setText(strings.dockOk);
        			// 出撃可能なユニットのみ選択できる
                	dockButton.addListener(new ClickListener() {
    					@Override
    					public void clicked(InputEvent event, float x, float y) {
    						IconButton listen = (IconButton)event.getListenerActor();
    	    				int ret = listen.getIndex();
    	    				// setIndex stored the slot position on this button, so setSelected
    	    				// receives the dock slot that was tapped.
    	    				currentDock.setSelected(ret);
    						goFocus14.run();
    					}
    				});
    			}
    			dockButton.setIndex(i);
        	} else {
        		dockButton = new IconButton(null,
    					game.buttonFont);
        	}
			haveDock.add(dockButton).expand().fill().size(64).pad(2);
        }
		leafPanel1.add(haveDock).padBottom(40);
		leafPanel1.row();
		// 戻るボタン
		IndexedButton backButton = new IndexedButton(strings.btnBack, game.labelFont);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goFocus0.run();
			}
		});
		leafPanel1.add(backButton).width(82).height(64).expand().left().pad(2);
		
		int tileX = currentDock.getTileX();
        int tileY = currentDock.getTileY();
        if (!cursorImage.hasParent()) {
        	moveLayer.addActor(cursorImage);
        }
        cursorImage.setPosition(tileX * Board.tileWidth(),
        						tileY * Board.tileHeight());
	}

	/**
	 * Tutorial version of the shop. It shows the same mech detail and affordability check as
	 * showShopMenu, with the script text on top and End Turn blocked. Only Produce is handled,
	 * after which purchaseOrder runs. No map listener is added, so taps outside the panel do
	 * nothing.
	 */
	private void showPurchaseMenu(final Callback purchaseOrder, String message) {
		messageLayer.add(messagePanel).expand().fill();
		BorderedLabel flagDescription = new BorderedLabel(game.titleFont);
		flagDescription.setText(message);
		flagDescription.setWrap(true);
		messagePanel.add(flagDescription).width(screenWidth*0.8f).top().pad(2);

		// ターン終了ボタンを操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);

		final UnitCatalog catalog = new UnitCatalog(game);
        final Dock currentDock = battle.getSelectedDock().getUnit();
        // 生産するユニットを取得
        final Mech newMech = catalog.getMech(selectedShopIndex);
        // ユニット情報を表示
        InfoPanel mechInfo = new InfoPanel(game, game.unitFont);
        // 画像が未ロードならロード
        if (mechTextures[selectedShopIndex] == null) {
        	FileHandle file = Gdx.files.internal("img"+Board.separator+newMech.getImageFile());
        	mechTextures[selectedShopIndex] = new Texture(file);
        }
        BattleUnit newTank = new BattleUnit(catalog.getMech(selectedShopIndex));
        mechInfo.showInfo(newTank, mechTextures[selectedShopIndex]);
		messagePanel.row();
		BorderedLabel couldBuy = new BorderedLabel(game.unitFont);
		couldBuy.setText(String.valueOf(strings.possGold+" "+data.getGoldPhase())+"G");
		messagePanel.add(couldBuy).right().top().pad(5);
		messagePanel.row();
		final ClearableTable leafPanel2 = new ClearableTable();
		leafPanel2.setTouchable(Touchable.enabled); // タッチをブロックする
		leafPanel2.setBackground(new SpriteDrawable(new Sprite(congruentTexture)));
		messagePanel.add(leafPanel2).expand().center();
		mechInfo.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
		leafPanel2.add(mechInfo).pad(2);
		leafPanel2.row();
		// 生産ボタン
		OptionPanel productionButton = new OptionPanel(new String[] {
					strings.btnProduce, 
					strings.btnCancel
				}, game.labelFont) 
		{
				@Override
				protected void onSelect(int index) {
					switch(index) {
					case 0:
						if (data.getGoldPhase() >= newMech.getPrice()) {
							coinSound.play();
							data.hikuGoldPhase(newMech.getPrice());
							int dockNo = currentDock.getFreeSlot();
							currentDock.produce(catalog.getMech(selectedShopIndex),
												   dockNo);
							purchaseOrder.run();
						}
						break;
				}
			}
		};
		// 所持金が生産コストに足りるかチェック
		productionButton.setOptionEnabled(data.getGoldPhase() >= newMech.getPrice(), 0);
		productionButton.arrange();
		leafPanel2.add(productionButton).pad(2);
		leafPanel2.layout();
		productionButton.highlight(0,purchaseOrder,purchaseOrder);
	}
	
	/**
	 * Plays the combat animation for the selected attacker and target, then runs combatCallback
	 * (mode 8 or 49), where resolveAttack applies the damage. The damage computed here is only
	 * passed to BattleAnimation for display. The black card is touchable, so taps on it do not
	 * reach the map beneath.
	 */
	private void showCombatAnimation(final Callback combatCallback) {

		BattleUnit attacker = battle.getSelectedUnit().getUnit();
		BattleUnit defender = battle.getTargetUnit().getUnit();
		int[][] grid = tileMap.getTiles();
		int[][] terrain = tileMap.getTerrain();
		int defTerrain = terrain[defender.getY()][defender.getX()];

		// Support and defense are prepared before calcDamage, matching resolveAttack. Damage below
		// zero is treated as 0.
		battle.supportCount(attacker);
		battle.supportCount(defender);
		defender.prepareDefense(0, defTerrain);
		int damage = attacker.calcDamage(0, defTerrain);
		if (damage < 0) {
			damage = 0;
		}
		
		ClearableTable messageCard = new ClearableTable();
		messageCard.setBackground(new SpriteDrawable(new Sprite(blackTexture)));
		messageCard.setTouchable(Touchable.enabled);
		menuStack.add(messageCard);

		BattleAnimation battleAnimation = new BattleAnimation();
		// 戦闘シーンアニメを構成
		battleAnimation.setup(attacker, defender, grid, screenWidth, screenHeight, game.alertFont, game.labelFont, data);
		battleAnimation.play(messageCard,
								attacker,
								defender,
								0,
								damage,
								false,
								combatCallback);
	}

	/**
	 * Weapon table for the selected tank: a header row, then one row per weapon with name, range,
	 * power and move-attack cells. Each cell is an OverlayStack with a hidden blue shade under its
	 * label. Touching any cell of a usable row shows all four shades and releasing hides them; a
	 * click selects that weapon and runs next. An unhandled map tap runs back.
	 */
	private void showWeaponMenu(final Callback next,
									final Callback back,
									final boolean beforeMove) {
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// キャンセル
				if (!event.isHandled()) {
					back.run();
				}
			}
		});
		ArrayList<Weapon> passedWeapons = battle.getSelectedUnit().getUnit().getMech().getWeapons();
		Table haveGun = new ClearableTable();
		BorderedLabel gunDescription = new BorderedLabel(game.titleFont);
		gunDescription.setText(strings.descWeapon);
		gunDescription.setWrap(true);
		menuPanel.add(gunDescription).width(layoutWidth*0.8f).pad(4);
		menuPanel.row();
		haveGun.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
		ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
		ScrollPane messagePane = new ScrollPane(haveGun, paneStyle);
		messagePane.setOverscroll(false, false);
		menuPanel.add(messagePane).width(layoutWidth*0.9f);
		Table imageList = new ClearableTable();
		imageList.setBackground(new SpriteDrawable(new Sprite(blackTexture)));
		haveGun.add(imageList).expand().fill().pad(1);
		imageList.add(new Label(strings.weaponName,
				new Label.LabelStyle(game.unitFont, Color.WHITE))).pad(4);
		Table imageList2 = new ClearableTable();
		imageList2.setBackground(new SpriteDrawable(new Sprite(blackTexture)));
		haveGun.add(imageList2).expand().fill().pad(1);
		Label nameLabel2 = new Label(strings.attackRange,
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		nameLabel2.getStyle().background = new SpriteDrawable(new Sprite(blackTexture));
		imageList2.add(nameLabel2).pad(4);
		Table imageList3 = new ClearableTable();
		imageList3.setBackground(new SpriteDrawable(new Sprite(blackTexture)));
		haveGun.add(imageList3).expand().fill().pad(1);
		Label nameLabel3 = new Label(strings.attackPower,
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		nameLabel3.getStyle().background = new SpriteDrawable(new Sprite(blackTexture));
		imageList3.add(nameLabel3).pad(4);
		Table imageList4 = new ClearableTable();
		imageList4.setBackground(new SpriteDrawable(new Sprite(blackTexture)));
		haveGun.add(imageList4).expand().fill().pad(1);
		Label nameLabel4 = new Label(strings.attackAfterMove,
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		nameLabel4.getStyle().background = new SpriteDrawable(new Sprite(blackTexture));
		imageList4.add(nameLabel4).pad(4);
		haveGun.row();
		final int num = passedWeapons.size();
		for (int i=0; i<num; i++) {
			Stack gunStack1 = new OverlayStack();
			haveGun.add(gunStack1).expand().fill();
			final ClearableTable shadePanel1 = new ClearableTable();
			shadePanel1.setBackground(new SpriteDrawable(new Sprite(blueTexture)));
			shadePanel1.setVisible(false);
			gunStack1.add(shadePanel1);
			Stack gunStack2 = new OverlayStack();
			haveGun.add(gunStack2).expand().fill();
			final ClearableTable shadePanel2 = new ClearableTable();
			shadePanel2.setBackground(new SpriteDrawable(new Sprite(blueTexture)));
			shadePanel2.setVisible(false);
			gunStack2.add(shadePanel2);
			Stack gunStack3 = new OverlayStack();
			haveGun.add(gunStack3).expand().fill();
			final ClearableTable shadePanel3 = new ClearableTable();
			shadePanel3.setBackground(new SpriteDrawable(new Sprite(blueTexture)));
			shadePanel3.setVisible(false);
			gunStack3.add(shadePanel3);
			Stack gunStack4 = new OverlayStack();
			haveGun.add(gunStack4).expand().fill();
			final ClearableTable shadePanel4 = new ClearableTable();
			shadePanel4.setBackground(new SpriteDrawable(new Sprite(blueTexture)));
			shadePanel4.setVisible(false);
			gunStack4.add(shadePanel4);
			final Callback highlight = new Callback() {
				@Override
				public void run() {
					shadePanel1.setVisible(true);
					shadePanel4.setVisible(true);
					shadePanel2.setVisible(true);
					shadePanel3.setVisible(true);
				}
			};
			final Callback normalColor = new Callback() {
				@Override
				public void run() {
					shadePanel1.setVisible(false);
					shadePanel4.setVisible(false);
					shadePanel2.setVisible(false);
					shadePanel3.setVisible(false);
				}
			};
			final Callback selectWeapon = new Callback() {
				@Override
				public void runAt(int num) {
					shadePanel1.setVisible(false);
					shadePanel4.setVisible(false);
					shadePanel2.setVisible(false);
					shadePanel3.setVisible(false);
					// Uses the number parsed from the tapped label, not the loop index, then hides
					// the shade before calling next.
					battle.getSelectedUnit().selectWeapon(num);
					next.run();
				}
			};
			Weapon weapon = passedWeapons.get(i);
			Label label1 = new Label(weapon.getName(),
					new Label.LabelStyle(game.unitFont, Color.RED));
			// Each label's name holds its weapon index as text, and the click listener parses it
			// back; for example, a label named 2 selects weapon 2.
			label1.setName(String.valueOf(i));
			label1.setAlignment(Align.center);
			gunStack1.add(label1);
			String nickStr;
			if (passedWeapons.get(i).isMove()) {
				nickStr = strings.movableAttack;
			} else {
				nickStr = strings.immovableAttack;
			}
			Label label2 = new Label(nickStr,
					new Label.LabelStyle(game.unitFont, Color.RED));
			label2.setName(String.valueOf(i));
			label2.setAlignment(Align.center);
			gunStack4.add(label2);
			Label label3 = new Label(weapon.getRangeStr(),
					new Label.LabelStyle(game.unitFont, Color.RED));
			label3.setName(String.valueOf(i));
			label3.setAlignment(Align.center);
			gunStack2.add(label3);
			Label label4 = new Label(weapon.getPowerRateStr(),
					new Label.LabelStyle(game.unitFont, Color.RED));
			label4.setName(String.valueOf(i));
			label4.setAlignment(Align.center);
			gunStack3.add(label4);
			
			// 移動後に撃てない武器は移動前のみ選択可能
			boolean usable;
			// Before moving (beforeMove true) every weapon can be chosen. After moving, only
			// weapons with isMove stay selectable; the others keep red text and get no listeners.
			if (!beforeMove && !weapon.isMove()) {
				usable = false;
			} else {
				usable = true;
			}
			if(usable) {
				// Each label was built with its own LabelStyle, so setting fontColor here
				// recolours only this cell.
				label1.getStyle().fontColor = Color.WHITE;
				// touchDown returns true, so this listener also receives the matching touchUp and
				// hides the shade even if the finger has left the cell.
				label1.addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						highlight.run();
						return true;
					}
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						normalColor.run();
					}
					public void touchDragged(InputEvent event, float x, float y, int pointer) {
					}
				});
				label1.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Label listen = (Label)event.getListenerActor();
						int count = Integer.valueOf(listen.getName()).intValue();
						selectWeapon.runAt(count);
					}
				});
			
				label2.getStyle().fontColor = Color.WHITE;
				label2.addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						highlight.run();
						return true;
					}
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						normalColor.run();
					}
					public void touchDragged(InputEvent event, float x, float y, int pointer) {
					}
				});
				label2.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Label listen = (Label)event.getListenerActor();
						int count = Integer.valueOf(listen.getName()).intValue();
						selectWeapon.runAt(count);
					}
				});
			
				label3.getStyle().fontColor = Color.WHITE;
				label3.addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						highlight.run();
						return true;
					}
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						normalColor.run();
					}
					public void touchDragged(InputEvent event, float x, float y, int pointer) {
					}
				});
				label3.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Label listen = (Label)event.getListenerActor();
						int count = Integer.valueOf(listen.getName()).intValue();
						selectWeapon.runAt(count);
					}
				});
			
				label4.getStyle().fontColor = Color.WHITE;
				label4.addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						highlight.run();
						return true;
					}
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						normalColor.run();
					}
					public void touchDragged(InputEvent event, float x, float y, int pointer) {
					}
				});
				label4.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Label listen = (Label)event.getListenerActor();
						int count = Integer.valueOf(listen.getName()).intValue();
						selectWeapon.runAt(count);
					}
				});
			}
			haveGun.row();
		}
	}
	
	/**
	 * Tutorial step 83. Each tap moves the cursor. A tap on a dock (selectAt returns 2) shows the
	 * dock, and the script moves on only if canCommandDock allows the phase team. Every dock gets
	 * a marker.
	 */
	private void showStructureMessage(final Callback arrived, String message) {
		BorderedLabel structureMessage = new BorderedLabel(game.titleFont);
		structureMessage.setText(message);
		structureMessage.setWrap(true);
		menuPanel.add(structureMessage).width(layoutWidth*0.8f).top().pad(2).expand();
		
		// 操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);
		
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int tileX = (int)(x / Board.tileWidth());
				int tileY = (int)(y / Board.tileHeight());
		        if (!cursorImage.hasParent()) {
		        	moveLayer.addActor(cursorImage);
		        }
		        cursorImage.setPosition(Board.tileWidth() * tileX, Board.tileHeight() * tileY);
		        
				// ドックが選択されたとき
				if (battle.selectAt(tileX,tileY) == 2) {
					// ドック情報を表示
					Dock currentDock = battle.getSelectedDock().getUnit();
					unitInfoPanel.showInfo(currentDock,
											0,
											structureTexture);
					if (battle.canCommandDock(data.getPhase())) {
						arrived.run();
					}
				}
			}

		});
		for(int i=0; i<dockActors.size(); i++) {
			Actor movedPoint = createMoveMarker();
			Actor target = dockActors.get(i);
			movedPoint.setBounds(
				target.getX() + target.getWidth()/2f - 24,
				target.getY() - 48,
				48,48);
			target.getParent().addActor(movedPoint);
			animationActors.add(movedPoint);
		}
	}
	
	/**
	 * Tile selection for the player's phase. A tap becomes tile coordinates (x 100 with 32-wide
	 * tiles is column 3), moves the cursor and updates the terrain panel, and then selectAt
	 * decides the next mode. A tank the player cannot command, including one on a dock, only shows
	 * its move range (15).
	 */
	private void showTargetSelector(final Callback goFocus2,
			final Callback goFocus12,
			final Callback goFocus1,
			final Callback goFocus15) {
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int tileX = (int)(x /  Board.tileWidth());
		        int tileY = (int)(y /  Board.tileHeight());
		        if (!cursorImage.hasParent()) {
		        	moveLayer.addActor(cursorImage);
		        }
		        cursorImage.setPosition(Board.tileWidth() * tileX,
		        						Board.tileHeight() * tileY);
				
				// The tile id picks the image rectangle in mapTexture, and the terrain index picks
				// the name from strings.terrainNames; both grids are indexed [y][x].
				int[][] grid = tileMap.getTiles();
				int[][] terrain = tileMap.getTerrain();
				int gridSq = grid[tileY][tileX];
				int terrainSq = terrain[tileY][tileX];
	    		Rectangle offset = tileMap.getTileRect(gridSq);
	    		terrainPanel.setTerrain(offset,
	    						   strings.terrainNames[terrainSq],
	    						   mapTexture);
	    		// マスにあるものをチェック
		        // selectAt returns 0 for an empty tile (a flag may still be shown), 1 for a unit, 2
		        // for a dock, and 3 for a unit standing on a dock.
		        int tileInfo = battle.selectAt(tileX, tileY);
		        switch (tileInfo) {
		        case 0:
					if (battle.hasFlagAt(tileX, tileY)) {
						unitInfoPanel.showInfo(battle.getSelectedFlag().getInfo(),
												  0,
												  structureTexture);
					} else {
						unitInfoPanel.setVisible(false);
					}
		        	break;
		        case 1: {
					// ユニット情報を表示
					BattleUnit currentTank = battle.getSelectedUnit().getUnit();
					unitInfoPanel.showInfo(currentTank,
											  battle.supportCount(currentTank),
											  unitMapTexture);
					if (battle.canCommandUnit(data.getPhase())) {
						goFocus2.run();
					} else {
						goFocus15.run();
					}
		        	break;
		        }
		        case 2: {
					// ドック情報を表示
					Dock currentDock = battle.getSelectedDock().getUnit();
					unitInfoPanel.showInfo(currentDock,
											0,
											structureTexture);
					if (battle.canCommandDock(data.getPhase())) {
						goFocus12.run();
					}
		        	break;
		        }
		        case 3: {
					BattleUnit targetTank = battle.getSelectedUnit().getUnit();
					// ユニット情報を表示
					unitInfoPanel.showInfo(targetTank,
											  battle.supportCount(targetTank),
											  unitMapTexture);
					if (battle.canCommandDockUnit(data.getPhase())) {
						goFocus1.run();
					} else {
						goFocus15.run();
					}
		        	break;
		        }
		        }
			}
		});
	}
	
	/**
	 * Move/attack menu at the selected tank. Move goes to mode 3, Attack to the pre-move weapon
	 * list (4), and an unhandled map tap hides the info and returns to 0. It is placed like
	 * showDockUnitMenu's menu, and the cursor snaps to the tank's tile: x 100 with 32-wide tiles
	 * gives column 3 and cursor x 96.
	 */
	private void showCommandMenu(final Callback goFocus3,
									final Callback goFocus4,
									final Callback goFocus0) {
		// キャンセル
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isHandled()) {
					unitInfoPanel.setVisible(false);
					goFocus0.run();
				} 
			}
		});
		OptionPanel optionPanel = new OptionPanel(new String[] { 
			     strings.commandMove, 
			     strings.commandAttack 
			}, game.labelFont) {
			@Override
			protected void onSelect(int index) {
				switch(index) {
				case 0:
					// 移動モードに移行
					goFocus3.run();
					break;
				case 1:
					// 攻撃モードに移行
					goFocus4.run();
					break;
				}
			};
		};
		// 選択ユニットの位置にメニューを表示
		Actor selected = battle.getSelectedUnit();
		optionPanel.setPosition(selected.getX(Align.center), selected.getY(Align.center));
		// 現在の画面の端に近かったらアジャストする
		if(mapScroll.getWidth()/2f  < optionPanel.getX() - mapScroll.getScrollX()) {
			optionPanel.right();
		} else {
			optionPanel.left();
		}
		if(mapScroll.getHeight()/2f  < optionPanel.getY() - (mapScroll.getMaxY()-mapScroll.getScrollY())) {
			optionPanel.top();
		} else {
			optionPanel.bottom();
		}
		effectLayer.addActor(optionPanel);
		
		int selectedX = (int)(selected.getX() / Board.tileWidth());
        int selectedY = (int)(selected.getY() / Board.tileHeight());
        if (!cursorImage.hasParent()) {
        	moveLayer.addActor(cursorImage);
        }
        cursorImage.setPosition(selectedX * Board.tileWidth(),
        							   selectedY * Board.tileHeight());
	}
	
	/**
	 * Applies one attack. The defender's terrain is read from the [y][x] terrain grid, and
	 * negative damage such as -3 is applied as 0. finishSelected runs before removeDeadUnits, and
	 * next runs only after both.
	 */
	private void resolveAttack(final Callback next) {

		BattleUnit attacker = battle.getSelectedUnit().getUnit();
		BattleUnit defender = battle.getTargetUnit().getUnit();
		int defTerrain = tileMap.getTerrain()[defender.getY()][defender.getX()];

		battle.supportCount(attacker);
		battle.supportCount(defender);
		defender.prepareDefense(0, defTerrain);
		// ダメージを反映
		int damage = attacker.calcDamage(0, defTerrain);
		defender.applyDamage(damage < 0 ? 0 : damage);
		// 待機状態にして撃破されたユニットを除く
		battle.finishSelected();
		battle.removeDeadUnits();
		next.run();
	}
	
	/**
	 * Deployment from the selected dock. The tiles reachable from the dock are computed and drawn.
	 * A tap on one, while canDeploy allows the phase team, takes the selected slot's unit, creates
	 * its tank on the dock tile and slides it to the tapped tile snapped to the grid (x 100 with
	 * 32-wide tiles gives 96). Any other tap on a tile without a unit cancels; taps on unit tiles
	 * are ignored.
	 */
	private void showBuildMenu(final Callback confirmBuild, final Callback cancelBuild) {
		final Dock currentDock = battle.getSelectedDock().getUnit();
		tileMap.computeReachFrom(currentDock,unitActors,dockActors);
		tileMap.drawMoveRange(moveLayer, blueTexture);
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(tileMap.isMovable((int)x / Board.tileWidth(), (int)y / Board.tileHeight())
						&& battle.canDeploy(data.getPhase())) {
					// ドックのユニットを出撃させる
					UnitInDock originUnit = currentDock.takeSelected();
					BattleUnit newUnit = new BattleUnit(originUnit, data.getPhase(), data.getTeamAIPhase());
					TankActor tempUnit = new TankActor(newUnit,unitMapTexture, game.outlinedFont, game.shapeRenderer);
					// 実際のサイズ・位置を設定
					tempUnit.setBounds(currentDock.getTileX() * Board.tileWidth(),
									   currentDock.getTileY() * Board.tileHeight(),
									   Board.tileWidth(),
									   Board.tileHeight());
					// ユニットを配置
					unitLayer.addActor(tempUnit);
	    			unitActors.add(tempUnit);
					// タッチ処理をクリア
	    			baseLayer.clearListeners();
					// Listeners were just cleared, so a second tap during the 0.5 s slide cannot
					// deploy another tank. autoRefresh off keeps resize from dispatching again
					// before confirmBuild runs.
					autoRefresh = false;
					MoveToAction deployAction = Actions.moveTo((int)x / Board.tileWidth() * Board.tileWidth(),
																   (int)y / Board.tileHeight() * Board.tileHeight(),
																   0.5f);
					// 終了後に次のモードへ遷移
					RunnableAction deployCallback = Actions.run(new Runnable() {
						@Override
						public void run() {
							confirmBuild.run();
						}

					});

					ParallelAction moveSequence = Actions.sequence();
					moveSequence.addAction(deployAction);
					moveSequence.addAction(deployCallback);
					tempUnit.addAction(moveSequence);
				} else if (!tileMap.isUnitTile((int)x / Board.tileWidth(), (int)y / Board.tileHeight())) {
					cancelBuild.run();
				}
			}
		});
		// 出撃できない場合はメッセージを表示
		if(!battle.canDeploy(data.getPhase())) {
			// The range is still drawn, but the unitLimit text with 20 is shown instead, and taps
			// can only cancel or be ignored.
			BorderedLabel buildLabel = new BorderedLabel(game.titleFont);
			buildLabel.setText(strings.unitLimit(String.valueOf(20)));
			menuPanel.add(buildLabel).top();
		}
		int selectedX = currentDock.getTileX();
        int selectedY = currentDock.getTileY();
        if (!cursorImage.hasParent()) {
        	moveLayer.addActor(cursorImage);
        }
        cursorImage.setPosition(selectedX * Board.tileWidth(), selectedY * Board.tileHeight());
	}

	/**
	 * Tutorial step 77. End Turn is blocked and a marker points at the first team-0 tank. Each tap
	 * moves the cursor and updates the terrain panel, and only a tap on a tank the phase team may
	 * command moves the script on.
	 */
	private void showEndPhaseMessage(final Callback next, String message) {
		BorderedLabel endMessage = new BorderedLabel(game.titleFont);
		endMessage.setText(message);
		endMessage.setWrap(true);
		menuPanel.add(endMessage).width(layoutWidth*0.8f).top().pad(2).expand();
		
		// 操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);
		
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int tileX = (int)(x /  Board.tileWidth());
				int tileY = (int)(y /  Board.tileHeight());
		        if (!cursorImage.hasParent()) {
		        	moveLayer.addActor(cursorImage);
		        }
		        cursorImage.setPosition(Board.tileWidth() * tileX,
		        						Board.tileHeight() * tileY);
				
				int[][] grid = tileMap.getTiles();
				int[][] terrain = tileMap.getTerrain();
				int gridSq = grid[tileY][tileX];
				int terrainSq = terrain[tileY][tileX];
	    		Rectangle offset = tileMap.getTileRect(gridSq);
	    		terrainPanel.setTerrain(offset,
	    						   strings.terrainNames[terrainSq],
	    						   mapTexture);
	    		// ユニットがいるかチェック
		        if (battle.selectAt(tileX, tileY) == 1) {
					battle.getSelectedUnit().getUnit();
					if (battle.canCommandUnit(data.getPhase())) {
						next.run();
					}
		        }
			}

		});
		for(int i=0; i<unitActors.size(); i++) {
			if(unitActors.get(i).getTeam() != 0) {
				continue;
			}
			Actor movedPoint = createMoveMarker();
			Actor target = unitActors.get(i);
			movedPoint.setBounds(
				target.getX() + target.getWidth()/2f - 24,
				target.getY() - 48,
				48,48);
			target.getParent().addActor(movedPoint);
			animationActors.add(movedPoint);
			break;
		}
	}
	
	/**
	 * Destination selection for the selected tank. The move range is computed and drawn right
	 * after the listener is added, before any tap can arrive. A tap in range calls startMove,
	 * clears the listeners against double taps, and slides the tank to the snapped tile over 0.5 s
	 * before mode 9. A tap outside the range on a tile without a unit returns to 0.
	 */
	private void showTileMenu(final Callback confirmMove, final Callback cancelMove) {
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(tileMap.isMovable((int)x / Board.tileWidth(), (int)y / Board.tileHeight())) {
					battle.startMove();
					baseLayer.clearListeners();
					autoRefresh = false;
					MoveToAction moveAction = Actions.moveTo((int)x / Board.tileWidth() * Board.tileWidth(),
															(int)y / Board.tileHeight() * Board.tileHeight(),
															0.5f);
					// 終了後に次のモードへ遷移
					RunnableAction callback = Actions.run(new Runnable() {
						@Override
						public void run() {
							confirmMove.run();
						}
					});
					SequenceAction moveSequence = Actions.sequence();
					moveSequence.addAction(moveAction);
					moveSequence.addAction(callback);
					battle.runOnSelected(moveSequence);
				} else if(!tileMap.isUnitTile((int)x / Board.tileWidth(), (int)y / Board.tileHeight())) {
					cancelMove.run();
				}
			}

		});
		
		TankActor selected = battle.getSelectedUnit();
		tileMap.calcMoveRange(selected.getUnit(), unitActors, dockActors);
		tileMap.drawMoveRange(moveLayer, blueTexture);
	}

	/**
	 * Target selection for the chosen weapon. The attack range, using the weapon's range and blind
	 * range, is drawn in red. While the finger is down or dragging, the weapon's blast area
	 * follows the clamped tile under it; the choice is made on release.
	 */
	private void showAttackRangeSelector(final Callback goTarget,
									final Callback goArea,
									final Callback goCancel) {
		// 攻撃範囲を計算して表示
		TankActor selectedUnit = battle.getSelectedUnit();
		final Weapon weapon = selectedUnit.getWeapon();
		tileMap.calcAttackRange(selectedUnit.getUnit(),
										  unitActors, dockActors,
										  weapon.getRange().getRange(), weapon.getRange().getBlindRange());
		tileMap.drawAttackRange(moveLayer, redTexture);
		baseLayer.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// The cast applies to x before the division, and the result is then clamped into
				// the grid. With 32-wide tiles, x -5 gives -5 / 32 = 0, x -40 gives -1, which
				// clamps to 0, and a point past the right edge clamps to cols - 1.
				int tileX = (int)x / Board.tileWidth();
	            int tileY = (int)y / Board.tileHeight();
	            int checkedX = Math.max(0, tileX);
	            checkedX = Math.min(tileMap.getCols() - 1, checkedX);
	            int checkedY = Math.max(0, tileY);
	            checkedY = Math.min(tileMap.getRows() - 1, checkedY);
	            tileMap.drawArea(checkedX,
						       checkedY,
							   weapon.getMapWidth(),
							   weapon.getMapLong(),
							   effectLayer,
							   redTexture);

	            return true;

			}

			// ドラッグ中も範囲を追従させる
			public void touchDragged(InputEvent event, float x, float y, int pointer) {

				int tileX = (int)x / Board.tileWidth();
	            int tileY = (int)y / Board.tileHeight();
	            int checkedX = Math.max(0, tileX);
	            checkedX = Math.min(tileMap.getCols() - 1, checkedX);
	            int checkedY = Math.max(0, tileY);
	            checkedY = Math.min(tileMap.getRows() - 1, checkedY);
	            tileMap.drawArea(checkedX,
						       checkedY,
							   weapon.getMapWidth(),
							   weapon.getMapLong(),
							   effectLayer,
							   redTexture);

			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				int tileX = (int)x / Board.tileWidth();
	            int tileY = (int)y / Board.tileHeight();
	            int checkedX = Math.max(0, tileX);
	            checkedX = Math.min(tileMap.getCols() - 1, checkedX);
	            int checkedY = Math.max(0, tileY);
	            checkedY = Math.min(tileMap.getRows() - 1, checkedY);
				// On release, a unit target is checked first, then an area point. Only a release
				// outside the range cancels; a release inside the range that matches neither
				// leaves the mode waiting. For a unit target the attacker is finished and a
				// crosshair slides from it to the target before goTarget runs.
				if(battle.selectTargetAt(checkedX, checkedY, tileMap)) {
					// 行動終了状態に変更
					battle.finishSelected();
					// タッチ処理をクリア
	        		baseLayer.clearListeners();

					// 現在の選択ユニットを取得
					Actor selectedSource = battle.getSelectedUnit();

					// 照準を作成
					Actor indicator = new Image(crosshairTexture);
					indicator.setBounds(selectedSource.getX(),
										selectedSource.getY(),
										Board.tileWidth(),
										Board.tileHeight());
					effectLayer.addActor(indicator);
					
					autoRefresh = false;
					MoveToAction moveAction = Actions.moveTo(checkedX * Board.tileWidth(),
												checkedY * Board.tileHeight(),
												0.5f);
					// 終了後に次のモードへ遷移
					RunnableAction callback = Actions.run(new Runnable() {
						@Override
						public void run() {
							goTarget.run();
						}

					});

					ParallelAction moveSequence = Actions.sequence();
					moveSequence.addAction(moveAction);
					moveSequence.addAction(callback);
					indicator.addAction(moveSequence);
				} else if (battle.selectAreaAt(checkedX, checkedY, tileMap)) {
					goArea.run();
				} else if (!tileMap.isInRange(checkedX, checkedY)) {
					// キャンセル
					effectLayer.clear();
					// The area preview is removed at once, before goCancel dispatches mode 4 or
					// 10.
					goCancel.run();
				}
			}
		});
	}

	/**
	 * Read-only move range, used for a tank the player cannot command now. Any tap returns to 0.
	 */
	public void showMoveRange(final Callback back) {
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				back.run();
			}
		});
		BattleUnit unit = battle.getSelectedUnit().getUnit();
		// 移動範囲を計算して表示
		tileMap.calcMoveRange(unit,
										  unitActors, dockActors);
		tileMap.drawMoveRange(moveLayer, blueTexture);
		
		int selectedX = unit.getX();
        int selectedY = unit.getY();
        if (!cursorImage.hasParent()) {
        	moveLayer.addActor(cursorImage);
        }
        cursorImage.setPosition(selectedX * Board.tileWidth(),
        							   selectedY * Board.tileHeight());
	}
	
	/**
	 * Shows the opening tutorial question with yes and no options. End Turn is blocked until an
	 * answer is picked.
	 */
	private void showPromptMenu(	final Callback goFocus70,
									final Callback goFocus89,
									String message) {
		BorderedLabel tutorialMessage = new BorderedLabel(game.titleFont);
		tutorialMessage.setText(message);
		tutorialMessage.setWrap(true);
		menuPanel.add(tutorialMessage).width(layoutWidth*0.8f).top().pad(2);
		menuPanel.row();
		OptionPanel srpgQuestion = new OptionPanel(new String[] {
				strings.yes,
				strings.no
			}, game.headingFont) 
		{
				@Override
				protected void onSelect(int selectedIndex) {
					switch(selectedIndex) {
					case 0:
						goFocus70.run();
						break;
					case 1:
						goFocus89.run();
						break;
				}
			}
		};
		menuPanel.add(srpgQuestion).center().pad(2).expand();
		// 操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);
	}
	
	/**
	 * Shows one tutorial message. Any map tap runs next, and End Turn is blocked until then.
	 */
	private void showMessageButton(	final Callback next,
									String message) {
		BorderedLabel tutorialMessage = new BorderedLabel(game.titleFont);
		tutorialMessage.setText(message);
		tutorialMessage.setWrap(true);
		menuPanel.add(tutorialMessage).width(layoutWidth*0.8f).top().pad(2).expand();
		// タップで次へ
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				next.run();
			}
		});
		endTurnButton.setTouchable(Touchable.disabled);
	}
	
	/**
	 * Tutorial copy of the recruit screen, with the script text on top and End Turn blocked.
	 * recruit and back are the two exits, and modes 84 and 86 pass a no-op for one of them, so
	 * only the other moves the script on. The dock slot buttons here get no click listener. With
	 * effect set, a marker is placed under each recruit icon.
	 */
	private void showArmyPanel(	final Callback recruit,
									final Callback back,
									String message,
									boolean effect) {
		messageLayer.add(messagePanel).expand().fill();
		BorderedLabel flagEvent = new BorderedLabel(game.titleFont);
		flagEvent.setText(message);
		flagEvent.setWrap(true);
		messagePanel.add(flagEvent).width(screenWidth*0.8f).top().pad(2);
		// 操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				back.run();
			}
		});
		UnitCatalog catalog = new UnitCatalog(game);
		
		RecruitPlanner recruitPlan = new RecruitPlanner();
		ArrayList<Integer> recruitList = recruitPlan.pickRecruits(data.getPTeamPhase(),
																	 data.getTechLvPhase());
		final Dock currentDock = battle.getSelectedDock().getUnit();
		messagePanel.row();
		BorderedLabel couldBuy = new BorderedLabel(game.unitFont);
		couldBuy.setText(String.valueOf(strings.possGold+" "+data.getGoldPhase())+"G");
		messagePanel.add(couldBuy).right().top().pad(5);
		messagePanel.row();
		ClearableTable leafPanel1 = new ClearableTable();
		leafPanel1.setTouchable(Touchable.enabled); // タッチをブロックする
		leafPanel1.setBackground(new SpriteDrawable(new Sprite(congruentTexture)));
		messagePanel.add(leafPanel1).expand().center();
		// 説明文
		BorderedLabel descLabel1 = new BorderedLabel(game.titleFont);
		descLabel1.setText(strings.descProduce);
		descLabel1.setWrap(true);
		leafPanel1.add(descLabel1).center().top().width(screenWidth*0.5f).pad(2);
		leafPanel1.row();
		ClearableTable haveHangar = new ClearableTable();
		for (int i=0; i< recruitList.size(); i++) {
			Mech imgMech = catalog.getMech(recruitList.get(i).intValue());
			Rectangle offset = imgMech.getIconRect();
			BitmapFont existFont;
			if (data.getGoldPhase() >= imgMech.getPrice()) {
				existFont = game.buttonFont;
			} else {
				existFont = game.warningFont;
			}
			IconButton recruitButton = new IconButton(
					new TextureRegion(unitMapTexture, (int)offset.x, (int)offset.y, (int)offset.width, (int)offset.height),
					existFont);
			recruitButton.setCaption(imgMech.getPrice()+"G", Color.RED);
			recruitButton.setIndex(imgMech.getId());
			recruitButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					IconButton listen = (IconButton)event.getListenerActor();
					selectedShopIndex = listen.getIndex();
					if (currentDock.getFreeSlot() != -1) {
						recruit.run();
					}
				}
			});
			haveHangar.add(recruitButton).expand().fill().size(64).pad(2);
		}
		leafPanel1.add(haveHangar).padBottom(40);
		leafPanel1.row();
		BorderedLabel currentList = new BorderedLabel(game.labelFont);
		currentList.setText(strings.productionLine);
		leafPanel1.add(currentList).center().top().pad(2);
		leafPanel1.row();
		Table haveDock = new ClearableTable();
		int maxDock = currentDock.getSlotCount();
		for (int i=0; i<maxDock; i++) {
        	IconButton dockButton;
        	if (currentDock.getSlot(i).isIn()) {
    	        // DockのUnitを配置
        		Rectangle dockPos = currentDock.getSlot(i).getMeka().getIconRect();
    			if (currentDock.getSlot(i).getRecoverTurn() > 0) {
    				dockButton = new IconButton(new TextureRegion(unitMapTexture,
    					(int)dockPos.x,
						(int)dockPos.y,
						(int)dockPos.width,
						(int)dockPos.height),
    					game.warningFont);
    				dockButton.setText(strings.dockTurnText(String.valueOf(currentDock.getSlot(i).getRecoverTurn())));
    			} else {
        			dockButton = new IconButton(new TextureRegion(unitMapTexture,
        				(int)dockPos.x,
        				(int)dockPos.y,
        				(int)dockPos.width,
        				(int)dockPos.height),
    					game.buttonFont);
    				dockButton.setText(strings.dockOk);
    			}
    			dockButton.setIndex(i);
        	} else {
        		dockButton = new IconButton(null,
					game.buttonFont);
        	}
        	haveDock.add(dockButton).expand().fill().size(64).pad(2);
        }
		leafPanel1.add(haveDock).padBottom(40);
		leafPanel1.row();
		// 戻るボタン
		IndexedButton backButton = new IndexedButton(strings.btnBack, game.labelFont);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				back.run();
			}
		});
		leafPanel1.add(backButton).width(82).height(64).expand().left().pad(2);
		
		if (effect) {
			// 生産ボタンへ注目させる
			leafPanel1.layout();
			// leafPanel1 is laid out first so the buttons in haveHangar have positions. Each
			// marker is added to haveHangar and placed in that table's coordinates.
			Array<Actor> targetList = haveHangar.getChildren();
			int targetLength = targetList.size;
			for(int i=0; i<targetLength; i++) {
				Actor targetObj = targetList.get(i);
				Actor movedPoint = createMoveMarker();
				movedPoint.setBounds(
					targetObj.getX() + targetObj.getWidth()/2f - 24,
					targetObj.getY() - 48,
					48,48);
				targetObj.getParent().addActor(movedPoint);
				animationActors.add(movedPoint);
			}
		}
	}

	/**
	 * Arms the single delay that render watches; a later call replaces the callback and duration.
	 * A map tap only cuts the wait short through clearDelay, and the callback still runs from
	 * render.
	 */
	private void scheduleDelay(float delay,
			final Callback callback) {
		// タップで待ち時間を打ち切る
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clearDelay();
			}
		});
		pendingCallback = callback;
    	delayDuration = delay;
    	delayActive = true;
	}
	
	/**
	 * Explosion for an area attack. A 14-frame animation (2 rows of 7, 0.05 s per frame) plays
	 * over the blast area while the camera shakes; then the camera is restored and the callback
	 * runs. The previous explosion's texture and sound are released first, and the last ones are
	 * freed in dispose.
	 */
	private void showExplosion(final Callback confirmExplosion) {
		
		Vector3 camPos = camera.position;
		final float camX = camPos.x;
		final float camY = camPos.y;
		final float camZ = camPos.z;
		final int[] offsets = new int[]{ -30, -20, -10, 0, 10, 20, 30 };
		
		// 爆発アニメーションを準備
		if (explosionTexture != null) {
			explosionTexture.dispose();
			explosionTexture = null;
		}
		if (explosionSound != null) {
			explosionSound.release();
			explosionSound = null;
		}
		explosionTexture = new Texture("img"+Board.separator+Gdx.files.internal("baku2.png"));
		explosionSound = new SoundEffect("bom.wav",data);
		TextureRegion[][] tmpRegions = TextureRegion.split(explosionTexture, explosionTexture.getWidth()/7, explosionTexture.getHeight()/2);
        TextureRegion[] animeRegions = new TextureRegion[14];
        int frameIndex = 0;
        for (int i=0; i<2; i++) {
        	for (int j=0; j<7; j++) {
        		animeRegions[frameIndex++] = tmpRegions[i][j];
        	}
        }
		final Animation baseAnimation = new Animation<TextureRegion>(0.05f, animeRegions);
		// Each act moves the camera to a random offset from its saved position, one of seven steps
		// from -30 to 30 on each axis. The sound plays on the first act, while stateTime is still
		// 0. The animation does not loop, so isAnimationFinished turns true at about 0.7 s; the
		// camera is then put back, the actor removes itself and the callback runs.
		Actor shockwave = new Actor() {
            TextureRegion frame;
            float stateTime = 0f;

            @Override
            public void act(float delta) {
            	super.act(delta);
            	// ランダムなずれを取得
            	int randX = MathUtils.random(offsets.length - 1);
            	int randY = MathUtils.random(offsets.length - 1);
            	// 振動させる
            	camera.position.set(camX + offsets[randX], 
            			camY + offsets[randY], 
            			camZ
            			);
            	camera.update();
            	if(stateTime == 0f) {
            		explosionSound.play();
            	}
            	stateTime += delta;
    			if(baseAnimation.isAnimationFinished(stateTime)) {
    				camera.position.set(camX,camY,camZ);
    				camera.update();
    				remove();
    				confirmExplosion.run();
    			}
            }
            
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // 現在のフレームを取得
                frame = (TextureRegion) baseAnimation.getKeyFrame(stateTime, false);

                batch.draw(frame, getX(), getY(), getWidth(), getHeight());
            }
		};
		Pos targetPos = battle.getTargetPos();
		// 武器の範囲からサイズを算定
		Weapon templateWeapon = battle.getSelectedUnit().getUnit().getWeapon();
		// The actor is centred on the target tile and sized to the weapon's area. With 32-wide
		// tiles, mapWidth 3 and target x 5 give x = 160 + 16 - 48 = 128 and width 96, which covers
		// columns 4 to 6.
		shockwave.setBounds(
				targetPos.getX() * Board.tileWidth() + Board.tileWidth()/2 - (templateWeapon.getMapWidth() * Board.tileWidth() / 2),
				targetPos.getY() * Board.tileHeight() + Board.tileHeight()/2 - (templateWeapon.getMapLong() * Board.tileWidth() / 2),
				templateWeapon.getMapWidth() * Board.tileWidth(),
				templateWeapon.getMapLong() * Board.tileWidth()
				);
		effectLayer.addActor(shockwave);
	}

	/**
	 * Tutorial step 80: an attack/wait menu at the tank. Only option 1, Wait, has an effect, and
	 * it finishes the tank. confirmCallback, which leads to mode 81, reaches the menu only through
	 * highlight.
	 */
	private void showConfirmMenu(final Callback confirmCallback, String message) {
		BorderedLabel commandRequest = new BorderedLabel(game.titleFont);
		commandRequest.setText(message);
		commandRequest.setWrap(true);
		menuPanel.add(commandRequest).width(layoutWidth*0.8f).top().pad(2).expand();
		// 操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);
		OptionPanel confirmOption = new OptionPanel(new String[] { 
			     strings.commandAttack, 
			     strings.commandWait 
			}, game.labelFont) {
			@Override
			protected void onSelect(int index) {
				switch(index) {
				case 1:
					battle.finishSelected();
					break;
				}
			}

		};
		// 選択ユニットの位置にメニューを表示
		Actor selected = battle.getSelectedUnit();
		confirmOption.setPosition(selected.getX(Align.center), selected.getY(Align.center));
		// 現在の画面の端に近かったらアジャストする
		if(mapScroll.getWidth()/2f  < confirmOption.getX() - mapScroll.getScrollX()) {
			confirmOption.right();
		} else {
			confirmOption.left();
		}
		if(mapScroll.getHeight()/2f  < confirmOption.getY() - (mapScroll.getMaxY()-mapScroll.getScrollY())) {
			confirmOption.top();
		} else {
			confirmOption.bottom();
		}
		effectLayer.addActor(confirmOption);
		
		confirmOption.layout();
		confirmOption.highlight(1, confirmCallback, null);
	}

	/**
	 * Tutorial step 78: a move/attack menu with no onSelect override. cancelCallback, which leads
	 * to mode 79, reaches the menu only through highlight on option 0.
	 */
	private void showCancelMenu(final Callback cancelCallback, String message) {
		BorderedLabel commandRequest = new BorderedLabel(game.titleFont);
		commandRequest.setText(message);
		commandRequest.setWrap(true);
		menuPanel.add(commandRequest).width(layoutWidth*0.8f).top().pad(2).expand();
		// 操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);
		OptionPanel commandOption = new OptionPanel(new String[] { 
			     strings.commandMove, 
			     strings.commandAttack 
			}, game.labelFont);
		// 選択ユニットの位置にメニューを表示
		Actor selected = battle.getSelectedUnit();
		commandOption.setPosition(selected.getX(Align.center), selected.getY(Align.center));
		// 現在の画面の端に近かったらアジャストする
		if(mapScroll.getWidth()/2f  < commandOption.getX() - mapScroll.getScrollX()) {
			commandOption.right();
		} else {
			commandOption.left();
		}
		if(mapScroll.getHeight()/2f  < commandOption.getY() - (mapScroll.getMaxY()-mapScroll.getScrollY())) {
			commandOption.top();
		} else {
			commandOption.bottom();
		}
		effectLayer.addActor(commandOption);
		
		commandOption.layout();
		commandOption.highlight(0, cancelCallback, null);
	}

	/**
	 * Pre-attack summary. With a repair weapon the target instead regains maxHp times the power
	 * rate, truncated (maxHp 45 at rate 0.3 gives 13), the attacker is finished and repairCallback
	 * runs. Otherwise two cards show the names, icons, the attacker's damage and each side's grade
	 * on the defender's terrain, plus the battle tile. After 5 s or a tap, animeCallback runs, or
	 * skipCallback when animations are skipped.
	 */
	private void showAttackResult(final Callback animeCallback,
			final Callback skipCallback,
			final Callback repairCallback) {
		BattleUnit attacker = battle.getSelectedUnit().getUnit();
		BattleUnit defender = battle.getTargetUnit().getUnit();
		// 修理武器なら回復して終了
		if (attacker.getWeapon().isRepair()) {
			defender.repair((int)(defender.getMaxHp() * attacker.getWeapon().getPowerRate()));
			// 待機状態にしてターン終了
			battle.finishSelected();
			repairCallback.run();
			return;
		}
		
		int[][] grid = tileMap.getTiles();
		int[][] terrain = tileMap.getTerrain();
		int defGrid = grid[defender.getY()][defender.getX()];
		int defTerrain = terrain[defender.getY()][defender.getX()];
		Table battleOuter = new ClearableTable();
		menuPanel.add(battleOuter).center();
		
		Table attackerCard = new ClearableTable();
		attackerCard.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
		Table defenderCard = new ClearableTable();
		defenderCard.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
		boolean attackerFirst; 
		// The attacker's card goes first when its x is smaller, or when its x is equal and its y
		// is not larger. Example: attacker (2,5) against target (3,1) goes first; attacker (3,6)
		// against target (3,4) goes second.
		if (attacker.getX() < defender.getX() ||
			(attacker.getX() <= defender.getX() && (
				attacker.getY() < defender.getY() || attacker.getY() <= defender.getY()))) {
			attackerFirst = true;
		} else {
			attackerFirst = false;
		}
		if (attackerFirst) {
			battleOuter.add(attackerCard).pad(10).uniform().fill();
			battleOuter.add(defenderCard).pad(10).uniform().fill();
		} else {
			battleOuter.add(defenderCard).pad(10).uniform().fill();
			battleOuter.add(attackerCard).pad(10).uniform().fill();
		}
		battle.supportCount(attacker);
		BorderedLabel aTeamName = new BorderedLabel(game.unitFont);
		aTeamName.setText(strings.attackSide);
		aTeamName.setAlignment(Align.center);
		attackerCard.add(aTeamName).colspan(2).expandX().fill();
		attackerCard.row();
		Label aName = new Label(attacker.getMech().getName(),
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		aName.setWrap(true);
		attackerCard.add(aName).width(layoutWidth*0.4f).colspan(2).expand();
		attackerCard.row();
		float aMaxX = attacker.getMech().getIconRect().width;
		float aMaxY = attacker.getMech().getIconRect().height;
		TextureRegion aPrettyFigure = new TextureRegion(unitMapTexture,
												(int)attacker.getMech().getIconRect().x,
												(int)attacker.getMech().getIconRect().y,
												(int)attacker.getMech().getIconRect().width,
												(int)attacker.getMech().getIconRect().height
												);
		attackerCard.add(new Image(aPrettyFigure)).width(aMaxX).height(aMaxY).center();
		Label aResult = new Label(
				strings.statusAttack+ " " + attacker.calcDamage(0, defTerrain),
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		aResult.setWrap(true);
		attackerCard.add(aResult).width(layoutWidth*0.4f-aMaxX).pad(2);
		attackerCard.row();
		Label aTileInfo = new Label(strings.terrainNames[defTerrain]+":"+
				Board.STAT_GRADES[attacker.terrainRank(defTerrain)],
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		attackerCard.add(aTileInfo).pad(2).colspan(2);
		battle.supportCount(defender);
		BorderedLabel dTeamName = new BorderedLabel(game.unitFont);
		dTeamName.setText(strings.defenseSide);
		dTeamName.setAlignment(Align.center);
		defenderCard.add(dTeamName).colspan(2).expandX().fill();
		defenderCard.row();
		Label dName = new Label(defender.getMech().getName(),
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		dName.setWrap(true);
		defenderCard.add(dName).width(layoutWidth*0.4f).colspan(2).expand();
		defenderCard.row();
		float dMaxX = defender.getMech().getIconRect().width;
		float dMaxY = defender.getMech().getIconRect().height;
		TextureRegion dPrettyFigure = new TextureRegion(unitMapTexture,
												(int)defender.getMech().getIconRect().x,
												(int)defender.getMech().getIconRect().y,
												(int)defender.getMech().getIconRect().width,
												(int)defender.getMech().getIconRect().height
												);
		defenderCard.add(new Image(dPrettyFigure)).width(dMaxX).height(dMaxY).center();
		defender.prepareDefense(0, defTerrain);
		defenderCard.add().width(layoutWidth*0.4f-dMaxX).pad(2);
		defenderCard.row();
		Label dTileInfo = new Label(strings.terrainNames[defTerrain]+":"+
			Board.STAT_GRADES[defender.terrainRank(defTerrain)],
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		defenderCard.add(dTileInfo).pad(2).colspan(2);
		
		menuPanel.row();
		Table mapCard = new ClearableTable();
		mapCard.setBackground(new SpriteDrawable(new Sprite(blackTexture)));
		menuPanel.add(mapCard).center().pad(10);
		// 戦闘場所を表示
		Label aField = new Label(strings.combatPlace,
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		mapCard.add(aField).pad(5).colspan(2);
		mapCard.row();
		Rectangle tileImage = tileMap.getTileRect(defGrid);
		TextureRegion tilePrettyFigure = new TextureRegion(
				mapTexture,
				(int)tileImage.x,
				(int)tileImage.y,
				(int)tileImage.width,
				(int)tileImage.height
				);
		mapCard.add(new Image(tilePrettyFigure)).width(tileImage.width).height(tileImage.height).pad(5);
		Label aTile = new Label(strings.terrainNames[defTerrain],
				new Label.LabelStyle(game.unitFont, Color.WHITE));
		mapCard.add(aTile).pad(5);
		menuPanel.row();
		
		// ダメージ計算
		defender.prepareDefense(0, defTerrain);
		// Same order as resolveAttack and showCombatAnimation: supportCount for both sides,
		// prepareDefense, then calcDamage. The number shown here comes from the same steps as the
		// damage that is applied. Negative results show as 0.
		int damage = attacker.calcDamage(0, defTerrain);
		if (damage < 0) {
			damage = 0;
		}
		Callback next;
		if (data.isAnimeSkip()) {
			// 戦闘アニメを省略する場合は結果を文章で表示
			BorderedLabel damageText = new BorderedLabel(game.titleFont);
			// The text version shows the attacker, the target, the damage and the target's HP
			// after the hit, floored at 0; HP 12 taking 20 shows 0.
			damageText.setText(strings.damageText(new Object[] {
					attacker.getMech().getName(),
					defender.getMech().getName(),
					String.valueOf(damage),
					String.valueOf(Math.max(defender.getHp() - damage, 0))}));
			damageText.setWrap(true);
			menuPanel.add(damageText).width(layoutWidth*0.8f);
			next = skipCallback;
		} else {
			next = animeCallback;
		}
		// Both this listener and the one scheduleDelay adds call clearDelay, so either way the
		// chosen callback runs on the next frame.
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clearDelay();
			}
		});
		scheduleDelay(5.0f, next);
	}

	/**
	 * Setting the duration to 0 makes render's timer test pass on the next frame while a delay is
	 * active. With no active delay it has no effect.
	 */
	private void clearDelay() {
		delayDuration = 0f;
	}
	
	/**
	 * Builds an arrow marker that plays arrowAnimation in a loop from its own stateTime, tinted by
	 * the actor's colour. It draws in whatever parent it is added to, and dispatchPlayMode removes
	 * it through animationActors.
	 */
	private Actor createMoveMarker() {
		return new Actor() {
			TextureRegion frame;
			private Color color;
			float stateTime;

		    @Override
		    public void act(float delta) {
		        stateTime += delta;
		    }

		    @Override
		    public void draw(Batch batch, float parentAlpha) {
		        color = getColor();
		        batch.setColor(color.r, color.g, color.b, color.a);

		        frame = (TextureRegion) arrowAnimation.getKeyFrame(stateTime, true);
		        batch.draw(frame,
		            getX(),
		            getY(),
		            getWidth(),
		            getHeight());
		    }
		};
	}

	/**
	 * Hands the turn to the next team. data.nextPhase runs first, so every getPhase below returns
	 * the new team. That team gets addGoldPhase(1) once per town it owns (3 towns give 3 calls);
	 * its tanks get resetAction, and its docks get resetTurn and activate.
	 */
	private void advancePhase() {
		data.nextPhase();
		int strLen = structures.size();
		// 拠点を持つプレイヤーに資金を加算
		for(int i=0; i < strLen; i++) {
			if (structures.get(i).getTeam() == data.getPhase()) {
				data.addGoldPhase(1);
			}
		}
		int unitSize = unitActors.size();
		for (int i=0; i<unitSize; i++) {
			if (unitActors.get(i).getTeam() == data.getPhase()) {
				unitActors.get(i).resetAction();
			}
		}
		int dockCount = dockActors.size();
		for (int i=0; i<dockCount; i++) {
			if (dockActors.get(i).getTeam() == data.getPhase()) {
				dockActors.get(i).resetTurn();
				dockActors.get(i).getUnit().activate();
			}
		}
	}

	/**
	 * Tutorial step 79. A marker points at the first unowned town (team -1), and the selected
	 * tank's move range is drawn. Taps are ignored unless they hit an unowned town. A tap on one
	 * inside the move range starts the move, clears the listeners and slides the tank there over
	 * 0.5 s before next runs.
	 */
	private void showUnitSelectMessage(final Callback next, String message) {
		BorderedLabel moveRequest = new BorderedLabel(game.titleFont);
		moveRequest.setText(message);
		moveRequest.setWrap(true);
		menuPanel.add(moveRequest).width(layoutWidth*0.8f).top().pad(2).expand();
		
		// 操作ブロック
		endTurnButton.setTouchable(Touchable.disabled);
		
		// 所有者のいない拠点に注目
		for (int it=0; it < structures.size(); it++) {
			if (structures.get(it).getTeam() == -1) {
				Actor movedPoint = createMoveMarker();
				Actor target = structures.get(it);
				movedPoint.setBounds(
					target.getX() + target.getWidth()/2f - 24,
					target.getY() - 48,
					48,48);
				target.getParent().addActor(movedPoint);
				animationActors.add(movedPoint);
				break;
			}
		}
		
		baseLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int tileX = (int)x / Board.tileWidth();
		        int tileY = (int)y / Board.tileHeight();

				boolean onFreeTown = false;
				int structSize = structures.size();
				for(int i = 0; i < structSize; i++) {
					if(structures.get(i).getCol() == tileX &&
					   structures.get(i).getRow() == tileY &&
					   structures.get(i).getTeam() == -1) {
						onFreeTown = true;
						break;
					}
				}
				if(!onFreeTown) {
					return;
				}
				// 選択したタイルが移動可能範囲に入っているかチェック
				if(tileMap.isMovable(tileX, tileY)) {
					battle.startMove();
					// タッチ処理をクリア
	        		baseLayer.clearListeners();

					autoRefresh = false;
					MoveToAction moveAction = Actions.moveTo(tileX * Board.tileWidth(),
												tileY * Board.tileHeight(),
												0.5f);
					// 終了後に次のモードへ遷移
					RunnableAction callback = Actions.run(new Runnable() {
						@Override
						public void run() {
							next.run();
						}

					});

					SequenceAction moveSequence = Actions.sequence();
					moveSequence.addAction(moveAction);
					moveSequence.addAction(callback);
					battle.runOnSelected(moveSequence);
				}
			}
		});
		TankActor selected = battle.getSelectedUnit();
		tileMap.calcMoveRange(selected.getUnit(), unitActors, dockActors);
		tileMap.drawMoveRange(moveLayer, blueTexture);
	}

}

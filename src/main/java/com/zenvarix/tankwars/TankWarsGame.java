/*
 * Acts as the libGDX game root: create reads localized strings, builds a shared ShapeRenderer and
 * ten FreeType fonts, then opens the first screen through applyScreenMode. applyScreenMode picks
 * the screen from the game data's mode, forces mode 4 when the game data reports clear, and on
 * mode 3 decides whether to fire the host callbacks. The host callback array and reward flags are
 * handed on to the menu screens, and the reward flags also to the battle screen. dispose releases
 * the current screen, every font and the renderer, so it relies on create having run.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class TankWarsGame extends Game {

    /**
     * Shared with screens; exists only between create and dispose.
     */
    public ShapeRenderer shapeRenderer;
    private GameData2 gameData;

    public BitmapFont titleFont;
    public BitmapFont headingFont;
    public BitmapFont labelFont;
    public BitmapFont unitFont;
    public BitmapFont smallFont;
    public BitmapFont tinyFont;
    public BitmapFont outlinedFont;
    public BitmapFont buttonFont;
    public BitmapFont warningFont;
    public BitmapFont alertFont;

    /**
     * False until mode 3 is first entered, so that first entry never triggers a host callback.
     */
    private boolean hasPlayed = false;

    private LocalizedStrings settings;
    public String language;
    public String country;

    /**
     * Index 0 shows an interstitial; index 1 is the other action that mode 3 may call.
     */
    private Callback2[] hostActions;
    private boolean[] rewardFlags;


    /**
     * The arrays are stored by reference, not copied. Mode 3 uses hostActions 0 (the interstitial)
     * and 1, so it can need two elements; either element may be null.
     */
    public TankWarsGame(String language, String country, Callback2[] hostActions, boolean[] rewardFlags) {
        this.language = language;
        this.country = country;
        this.hostActions = hostActions;
        this.rewardFlags = rewardFlags;
    }

    /**
     * Does nothing when slot 0 is null, but the array itself must have a slot 0.
     */
    public void showInterstitial() {
        if (hostActions[0] != null) {
            hostActions[0].call();
        }
    }

    /**
     * The new screen is set before the old one is disposed, so setScreen can hide the old screen
     * first.
     */
    public void showSetupScreen(GameData2 gameData2) {
        this.gameData = gameData2;
        Screen oldScreen = getScreen();
        setScreen(new SetupScreen(this, gameData));
        if (oldScreen != null) {
            oldScreen.dispose();
        }
    }

    @Override
    public void create() {
        // Must come first: the font file, size adjustment and every text measured below come from
        // it.
        settings = new LocalizedStrings(language, country);
        // The catalogs are read only for unit, type and weapon names to add to the glyph sets.
        UnitCatalog unitCatalog = new UnitCatalog(this);
        WeaponCatalog weaponCatalog = new WeaponCatalog(this);

        shapeRenderer = new ShapeRenderer();

        FreeTypeFontGenerator freeTypeFontGenerator =
                new FreeTypeFontGenerator(Gdx.files.internal("fnt" + Board.separator + settings.font));

        // Each font gets only the extra glyphs needed by the texts it displays.
        FreeTypeFontGenerator.FreeTypeFontParameter fontParam =
                new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters,
                settings.start + settings.continueGame + settings.menu + settings.returnButton);
        // Each size is fontAdjust plus a base, e.g. fontAdjust 2 makes this title font 32.
        fontParam.size = settings.fontAdjust + 30;
        titleFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters,
                settings.language + settings.copyright + settings.privacyPolicy + settings.gdpr + settings.removeAd + settings.loading
                        + settings.yes + settings.no);
        fontParam.size = settings.fontAdjust + 26;
        headingFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.size = settings.fontAdjust + 24;
        fontParam.borderColor = Color.BLACK;
        fontParam.borderWidth = 1;
        // Gets only the generator's default characters plus a 1-pixel black border.
        outlinedFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters,
                settings.dockEmpty + settings.dockTurn + settings.dockOk);
        fontParam.size = settings.fontAdjust + 16;
        fontParam.color = Color.WHITE;
        fontParam.borderColor = Color.BLACK;
        fontParam.borderWidth = 2;
        buttonFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.size = settings.fontAdjust + 26;
        fontParam.color = Color.RED;
        fontParam.borderColor = Color.WHITE;
        fontParam.borderWidth = 2;
        // Also default characters only, red with a white border.
        alertFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters,
                settings.dockEmpty + settings.dockTurn + settings.dockOk);
        fontParam.size = settings.fontAdjust + 16;
        fontParam.color = Color.RED;
        fontParam.borderColor = Color.BLACK;
        fontParam.borderWidth = 2;
        // Same glyphs and size as buttonFont; only the fill color differs, red instead of white.
        warningFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters,
                settings.reward + settings.rewardDesc
                        + settings.intermissionStart + settings.intermissionSave + settings.intermissionLoad + settings.intermissionSetting
                        + settings.commandMove + settings.commandAttack + settings.commandStay + settings.turnEnd
                        + settings.meka + settings.dock + settings.town + settings.btnProduce + settings.btnCancel + settings.btnBack
                        + settings.productionLine + settings.textFile + settings.textStage + settings.descSave + settings.descLoad + settings.noFile
                        + settings.rewardLabel + settings.musicOff + settings.soundOn + settings.soundOff + settings.animationOn + settings.animationOff + settings.removeAd + settings.loading);
        fontParam.size = settings.fontAdjust + 20;
        labelFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters,
                settings.privacyPolicyDesc01 + settings.privacyPolicyDesc02
                        + settings.privacyPolicyDesc03 + settings.privacyPolicyDesc04
                        + settings.privacyPolicyDesc05 + settings.privacyPolicyDesc06
                        + settings.privacyPolicyDesc07 + settings.privacyPolicyDesc08
                        + settings.privacyPolicyDesc09 + settings.privacyPolicyDesc10
                        + settings.removeAdDesc + settings.restart
                        + settings.dockName + settings.townName + settings.dockDesc + settings.townDesc 
                        + settings.attackSide + settings.defenseSide + settings.combatPlace + settings.combatSupport
                        + settings.turnEnd + settings.possGold + settings.statusAttack + settings.statusDefense + settings.statusSupport + settings.statusMove + settings.statusHp + settings.statusCost + settings.statusTurn 
                        + settings.weapon + settings.attackAfterMoveOkSum + settings.attackAfterMoveNgSum + settings.weaponName + settings.attackAfterMove + settings.attackAfterMoveOk + settings.attackAfterMoveNg + settings.attackRange + settings.attackPower);

        // Null catalog entries are skipped; the same array feeds the small and tiny fonts below.
        Mech[] mekas = unitCatalog.getUnits();
        for (int index = 0, num = mekas.length; index < num; index++) {
            if (mekas[index] != null) {
                fontParam.characters += Board.uniqueCharacters(fontParam.characters, mekas[index].getName() + mekas[index].getTypeName());
            }
        }

        Weapon[] weapons = weaponCatalog.getWeapons();
        for (int index = 0, num = weapons.length; index < num; index++) {
            if (weapons[index] != null) {
                fontParam.characters += Board.uniqueCharacters(fontParam.characters, weapons[index].getName());
            }
        }

        // Terrain names are added only to the unit font.
        for (int index = 0, num = settings.terrainNames.length; index < num; index++) {
            fontParam.characters += Board.uniqueCharacters(fontParam.characters, settings.terrainNames[index]);
        }

        // generateFont uses the characters present at the call, so all additions must precede it.
        fontParam.size = settings.fontAdjust + 18;
        unitFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters, settings.mekas + settings.docks + settings.towns);
        for (int index = 0, num = mekas.length; index < num; index++) {
            if (mekas[index] != null) {
                fontParam.characters += Board.uniqueCharacters(fontParam.characters, mekas[index].getName() + mekas[index].getTypeName());
            }
        }

        fontParam.size = settings.fontAdjust + 17;
        smallFont = freeTypeFontGenerator.generateFont(fontParam);

        fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.characters += Board.uniqueCharacters(fontParam.characters,
                settings.copyrightLink
                        + settings.descProduce + settings.descWeapon + settings.descCombat + settings.descMaximum
                        + settings.youWin + settings.youLose + settings.descConfigMaxTurn + settings.descConfigAnimation + settings.rewardLabel
                        + settings.musicOff + settings.soundOn + settings.soundOff + settings.animationOn + settings.animationOff + settings.tutorial
                        + settings.tutorial00 + settings.tutorial01 + settings.tutorial02 + settings.tutorial03 + settings.tutorial04 + settings.tutorial05 + settings.tutorial06 + settings.tutorial07 + settings.tutorial08 + settings.tutorial09
                        + settings.tutorial10 + settings.tutorial11 + settings.tutorial12 + settings.tutorial13 + settings.tutorial14 + settings.tutorial15 + settings.tutorial16 + settings.tutorial17 + settings.tutorial18);
        for (int index = 0, num = mekas.length; index < num; index++) {
            if (mekas[index] != null) {
                fontParam.characters += Board.uniqueCharacters(fontParam.characters, mekas[index].getName() + mekas[index].getTypeName());
            }
        }

        fontParam.size = settings.fontAdjust + 16;
        tinyFont = freeTypeFontGenerator.generateFont(fontParam);

        // Must follow the last generateFont call; the generated fonts stay in use afterwards.
        freeTypeFontGenerator.dispose();

        // A fresh game data at mode 1 opens MenuScreen, unless isClear forces the splash.
        gameData = new GameData2();
        gameData.setScreenMode(1);
        applyScreenMode(gameData);
    }

    @Override
    public void dispose() {
        // Game.dispose only hides the screen, so it is disposed explicitly here.
        super.dispose();
        Screen currentScreen = getScreen();
        if (currentScreen != null) {
            currentScreen.dispose();
        }
        // All ten fonts must exist, so this only works after create.
        for (BitmapFont font : new BitmapFont[] {titleFont, headingFont, labelFont, unitFont, smallFont,
                tinyFont, outlinedFont, buttonFont, warningFont, alertFont}) {
            font.dispose();
        }
        shapeRenderer.dispose();
    }

    @Override
    public void render() {
        // Clears to opaque black each frame before super.render draws the current screen.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        super.render();
    }

    public void applyScreenMode(GameData2 gameData) {
        this.gameData = gameData;
        // A cleared game overrides whatever mode was requested and goes to the splash screen.
        if (this.gameData.isClear(this)) {
            this.gameData.setScreenMode(4);
        }

        switch (this.gameData.getScreenMode()) {
            case 1:
                setScreen(new MenuScreen(this, this.gameData, hostActions, rewardFlags));
                break;

            case 3:
                // The first entry skips all of this; after that, level 1 always shows the
                // interstitial.
                if (hasPlayed) {
                    if (this.gameData.getLevel() == 1) {
                        showInterstitial();
                    } else {
                        // random(9) yields 0 to 9, so a rate of 3 fires 3 times in 10; below level
                        // 5 a further 1-in-2 draw applies, giving 15 percent.
                        if (settings.rateInterstitial > MathUtils.random(9)) {
                            if (this.gameData.getLevel() < 5) {  // 一定レベル以下は確率を半分に
                                if (1 > MathUtils.random(1)) {
                                    showInterstitial();
                                }
                            } else {
                                showInterstitial();
                            }

                        } else {
                            // When the roll fails, slot 1 runs only above half the max level, with
                            // integer division: max level 9 needs level 5 or more.
                            ClearRule clearRule = new ClearRule(this);
                            if (hostActions[1] != null && this.gameData.getLevel() > clearRule.getMaxLevel() / 2) {
                                hostActions[1].call();
                            }
                        }
                    }
                }
                // Set after the check so only later entries reach it.
                hasPlayed = true;
                setScreen(new MainMenuScreen(this, this.gameData, hostActions, rewardFlags));
                break;

            case 2:
                setScreen(new BattleScreen(this, this.gameData, rewardFlags));
                break;

            case 4:
                setScreen(new SplashScreen(this, this.gameData));
                break;

            // Other modes keep the current screen.
            default:
                break;
        }
    }
}

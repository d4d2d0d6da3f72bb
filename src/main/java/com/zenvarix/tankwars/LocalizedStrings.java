/*
 * Loads every player-facing text of the game from a libGDX I18NBundle and keeps it in public
 * fields that the rest of the code reads. The two-argument constructor builds the bundle for a
 * language and country and then copies each key into its field. The TankWarsGame constructor only
 * forwards that game's language and country. Texts with placeholders are filled on demand through
 * formatText, which helpers such as dockTurnText wrap with a fixed key. Two numeric settings, the
 * font adjustment and the interstitial rate, come from the bundle too and fall back to defaults
 * when they can't be parsed.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class LocalizedStrings
{
    public LocalizedStrings(TankWarsGame game)
    {
        // Delegates to the two-argument constructor, so each new instance reloads the bundle and
        // rereads every key; Dock builds its own instance this way to get its name and
        // description.
        this(game.language, game.country);
    }

    public String formatText(String key, Object... args)
    {
        // Fills the message stored under key with args by the bundle's placeholder rules, so {0}
        // in the text takes args[0] and {1} takes args[1].
        return bundle.format(key, args);
    }

    /**
     * Each helper passes one value into a fixed key; if dock_turn held "{0} turns left",
     * dockTurnText("3") would return "3 turns left".
     */
    public String dockTurnText(String turn)
    {
        return formatText("dock_turn",turn);
    }
    /**
     * Uses the same key that fills removeAdDesc, so the field keeps the text with its placeholder
     * unfilled while this returns it filled in; rewardText, townText, unitLimit and dockTurnText
     * pair with rewardDesc, townDesc, descMaximum and dockTurn in the same way.
     */
    public String removeAdText(String turn)
    {
        return formatText("remove_ad_desc",turn);
    }
    public String rewardText(String turn)
    {
        return formatText("reward_desc",turn);
    }
    public  String townText(String hp)
    {
        return formatText("town_desc",hp);
    }
    public String unitLimit(String max)
    {
        return formatText("desc_maximum",max);
    }
    /**
     * Takes any number of values, which fill the placeholders of desc_combat in order; the
     * unfilled text is also kept in descCombat.
     */
    public String damageText(Object...params )
    {
        return formatText("desc_combat",params);
    }
    /**
     * Every field below is set once by the constructor from its bundle key; showing another
     * language needs a new instance.
     */
    public String title;
    public String start;
    public String continueGame;
    public String menu;
    public String copyright;
    public String copyrightLink;
    public String privacyPolicy;
    public String privacyPolicyDesc01;
    public  String privacyPolicyDesc02;
    public String privacyPolicyDesc03;
    public String privacyPolicyDesc04;
    public String privacyPolicyDesc05;
    public String privacyPolicyDesc06;
    public String privacyPolicyDesc07;
    public String privacyPolicyDesc08;
    public String privacyPolicyDesc09;
    public String privacyPolicyDesc10;
    public String gdpr;
    public String removeAd;
    public String removeAdDesc;
    public String loading;
    public String returnButton;
    public String restart;
    public String yes;
    public String no;
    public String language;
    /**
     * Integer read from the key font_ajust, or 0 when that text is missing or not a whole number.
     */
    public int fontAdjust;
    /**
     * Integer read from the key rate_interstitial, or 5 when that text is missing or not a whole
     * number.
     */
    public int rateInterstitial;
    public String font;
    public String reward;
    public String rewardDesc;
    public String rewardLabel;

    public String intermissionStart;
    public String intermissionSave;
    public String intermissionLoad;
    public String intermissionSetting;

    public String textFile;
    public String textStage;
    public String descSave;
    public String descLoad;
    public String noFile;

    public String soundOn;
    public String soundOff;
    public String musicOn;
    public String musicOff;

    public String descConfigAnimation;
    public String animationOn;
    public String animationOff;
    public String descConfigMaxTurn;

    public String commandMove;
    public String commandAttack;
    public String commandStay;
    public String commandWait;
    public String commandUnit;
    public String commandDock;
    public String turnEnd;

    public String mekas;
    public String docks;
    public String towns;

    public String headerTank;
    public String headerShell;
    public String headerItem;

    public String meka;
    public String dock;
    public String town;

    public String statusAttack;
    public String statusDefense;
    public String statusSupport;
    public String statusMove;
    public String statusHp;
    public String statusCost;
    public String statusTurn;

    /**
     * Three names in the same order as Mech's stats: index 0 plain, 1 rough, 2 underwater.
     */
    public String[] terrainNames;
    public String townName;
    public String townDesc;
    public String dockName;
    public String dockDesc;

    public String descWeapon;

    public String attackSide;
    public String defenseSide;
    public String combatSupport;
    public String combatPlace;

    public String descCombat;

    public String descProduce;
    public String descMaximum;

    /**
     * Read from turn_end, the same key as turnEnd, so both fields hold the same text.
     */
    public String phaseChange;

    public String dockEmpty;
    public String dockTurn;

    public String dockOk;

    public String productionLine;
    public String possGold;

    // Buttons
    public String btnProduce;
    public String btnCancel;
    public String btnBack;

    public String weaponName;
    public String attackAfterMove;
    public String attackAfterMoveOk;
    public String attackAfterMoveNg;
    public String attackRange;
    public String attackPower;
    public String weapon;

    public String attackAfterMoveOkSum;
    public String attackAfterMoveNgSum;
    public String movableAttack;
    public String immovableAttack;

    public String youWin;
    public String youLose;
    public String gameComplete;

    /**
     * The number at the end of each name, description and weapon field matches the end of its key,
     * so mekaName03 comes from meka_name_03 and weaponName04 from weapon_name_04.
     */
    public String mekaName00;
    public String mekaName01;
    public String mekaName02;
    public String mekaName03;
    public String mekaName04;
    public String mekaName05;

    public String mekaDesc00;
    public String mekaDesc01;
    public String mekaDesc02;
    public String mekaDesc03;
    public String mekaDesc04;
    public String mekaDesc05;

    public String weaponName00;
    public String weaponName01;
    public String weaponName02;
    public String weaponName03;
    public String weaponName04;

    /**
     * tutorial comes from the key tutorial, and tutorial00 to tutorial18 come from tutorial_00 to
     * tutorial_18.
     */
    public String tutorial;
    public String tutorial00;
    public String tutorial01;
    public String tutorial02;
    public String tutorial03;
    public String tutorial04;
    public String tutorial05;
    public String tutorial06;
    public String tutorial07;
    public String tutorial08;
    public String tutorial09;
    public String tutorial10;
    public String tutorial11;
    public String tutorial12;
    public String tutorial13;
    public String tutorial14;
    public String tutorial15;
    public String tutorial16;
    public String tutorial17;
    public  String tutorial18;

    /**
     * lang and country form the locale. The bundle picks the properties file under lng that best
     * matches it, falling back to less specific files and then the base one.
     */
    public LocalizedStrings(String lang, String country)
    {
        // Base path of the bundle: the folder lng and the base name lang, joined with
        // Board.separator, so a file named lang_ja.properties in that folder serves the Japanese
        // locale.
        FileHandle f = Gdx.files.internal("lng" + Board.separator + "lang");
        // An empty country, as LocaleLoader returns for most of its choices, gives a language-only
        // locale such as ja.
        Locale defaultLocale = new Locale(lang, country);
        // Create the language bundle
        // Must run before any lookup below, since every field reads from bundle.
        bundle = I18NBundle.createBundle(f, defaultLocale);

        // With the bundle's default settings, a key missing from every file in the fallback chain
        // makes get throw, which ends this constructor; a new key therefore needs an entry at
        // least in the base file.
        title = bundle.get("title");
        start = bundle.get("start");
        continueGame = bundle.get("continue");
        menu = bundle.get("menu");
        copyright = bundle.get("copyright");
        copyrightLink = bundle.get("copyright_link");
        privacyPolicy = bundle.get("privacypolicy");
        privacyPolicyDesc01 = bundle.get("privacypolicy_desc_01");
        privacyPolicyDesc02 = bundle.get("privacypolicy_desc_02");
        privacyPolicyDesc03= bundle.get("privacypolicy_desc_03");
        privacyPolicyDesc04 = bundle.get("privacypolicy_desc_04");
        privacyPolicyDesc05 = bundle.get("privacypolicy_desc_05");
        privacyPolicyDesc06 = bundle.get("privacypolicy_desc_06");
        privacyPolicyDesc07 = bundle.get("privacypolicy_desc_07");
        privacyPolicyDesc08 = bundle.get("privacypolicy_desc_08");
        privacyPolicyDesc09 = bundle.get("privacypolicy_desc_09");
        privacyPolicyDesc10 = bundle.get("privacypolicy_desc_10");
        gdpr = bundle.get("gdpr");
        removeAd = bundle.get("remove_ad");
        removeAdDesc = bundle.get("remove_ad_desc");
        loading = bundle.get("loading");
        returnButton= bundle.get("return");

        restart = bundle.get("restart");
        yes = bundle.get("yes");
        no=  bundle.get("no");
        language =  bundle.get("language");
        int fa;
        try{
            // A missing key and a text that is not a number both land in the catch; "2" gives 2,
            // while "two" or no key gives 0.
            fa =  Integer.valueOf(bundle.get("font_ajust"));
        }catch (Exception ee)
        {
            fa = 0;
        }
        fontAdjust = fa;
        int r;
        try{
            // Same pattern as the font setting, but with 5 as the fallback; a text of "3" gives 3.
            r =  Integer.valueOf(bundle.get("rate_interstitial"));
        }catch (Exception ee)
        {
            r = 5;
        }
        rateInterstitial= r;
        font =  bundle.get("font");
        reward =  bundle.get("reward");
        rewardDesc =  bundle.get("reward_desc");
        rewardLabel =  bundle.get("reward_label");
        intermissionStart =  bundle.get("intermission_start");
        intermissionSave=  bundle.get("intermission_save");
        intermissionLoad =  bundle.get("intermission_load");
        intermissionSetting =  bundle.get("intermission_setting");

        textFile =  bundle.get("text_file");
        textStage=  bundle.get("text_stage");
        descSave =  bundle.get("desc_save");
        descLoad =  bundle.get("desc_load");
        noFile=  bundle.get("no_file");
        soundOn =  bundle.get("sound_on");
        soundOff=  bundle.get("sound_off");
        musicOn =  bundle.get("music_on");
        musicOff=  bundle.get("music_off");
        descConfigAnimation =  bundle.get("desc_confing_animation");
        animationOn=  bundle.get("animation_on");
        animationOff =  bundle.get("animation_off");
        descConfigMaxTurn =  bundle.get("desc_confing_maxturn");
        commandMove=  bundle.get("command_move");

        commandAttack=  bundle.get("command_atk");
        commandStay =  bundle.get("command_stay");
        commandWait =  bundle.get("command_wait");
        commandUnit =  bundle.get("command_unit");
        commandDock =  bundle.get("command_dock");
        turnEnd =  bundle.get("turn_end");
        mekas =  bundle.get("mekas");
        docks =  bundle.get("docks");
        towns =  bundle.get("towns");
        headerTank =  bundle.get("header_tank");
        headerShell =  bundle.get("header_shell");
        headerItem =  bundle.get("header_item");
        meka =  bundle.get("meka");

        dock=  bundle.get("dock");
        town =  bundle.get("town");
        statusAttack =  bundle.get("status_atk");
        statusDefense =  bundle.get("status_def");
        statusSupport =  bundle.get("status_spt");
        statusMove =  bundle.get("status_mov");
        statusHp =  bundle.get("status_hp");
        statusCost =  bundle.get("status_cost");
        statusTurn =  bundle.get("status_turn");
        // Sized to three to match the three terrain keys read next.
        terrainNames =new String[3];
        terrainNames[0] = bundle.get("terrain_plain");
        terrainNames[1] = bundle.get("terrain_unplain");
        terrainNames[2] = bundle.get("terrain_underwater");
        townName =  bundle.get("town_name");
        townDesc =  bundle.get("town_desc");
        dockName =  bundle.get("dock_name");
        dockDesc =  bundle.get("dock_desc");
        descWeapon =  bundle.get("desc_weapon");
        attackSide =  bundle.get("attack_side");
        defenseSide =  bundle.get("defense_side");
        combatSupport =  bundle.get("combat_support");
        combatPlace =  bundle.get("combat_place");
        descCombat=  bundle.get("desc_combat");
        descProduce =  bundle.get("desc_produce");
        descMaximum =  bundle.get("desc_maximum");
        phaseChange =  bundle.get("turn_end");
        dockEmpty =  bundle.get("dock_empty");
        dockTurn =  bundle.get("dock_turn");
        dockOk=  bundle.get("dock_ok");

        productionLine =  bundle.get("production_line");
        possGold =  bundle.get("poss_gold");
        btnProduce =  bundle.get("btn_produce");
        btnCancel=  bundle.get("btn_cancel");
        btnBack =  bundle.get("btn_back");

        weaponName =  bundle.get("weapon_name");
        attackAfterMove=  bundle.get("attack_after_move");
        attackAfterMoveOk=  bundle.get("attack_after_move_ok");
        attackAfterMoveNg =  bundle.get("attack_after_move_ng");
        attackRange=  bundle.get("attack_range");
        attackPower=  bundle.get("attack_power");
        weapon=  bundle.get("weapon");
        attackAfterMoveOkSum =  bundle.get("attack_after_move_ok_sum");
        attackAfterMoveNgSum=  bundle.get("attack_after_move_ng_sum");
        movableAttack =  bundle.get("movable_attack");
        immovableAttack =  bundle.get("immovable_attack");

        youWin =  bundle.get("you_win");
        youLose=  bundle.get("you_lose");
        gameComplete=  bundle.get("game_complete");

        mekaName00 =  bundle.get("meka_name_00");
        mekaName01 =  bundle.get("meka_name_01");
        mekaName02 =  bundle.get("meka_name_02");
        mekaName03=  bundle.get("meka_name_03");
        mekaName04 =  bundle.get("meka_name_04");
        mekaName05 =  bundle.get("meka_name_05");

        mekaDesc00 =  bundle.get("meka_desc_00");
        mekaDesc01 =  bundle.get("meka_desc_01");
        mekaDesc02 =  bundle.get("meka_desc_02");
        mekaDesc03=  bundle.get("meka_desc_03");
        mekaDesc04 =  bundle.get("meka_desc_04");
        mekaDesc05 =  bundle.get("meka_desc_05");

        weaponName00=  bundle.get("weapon_name_00");
        weaponName01=  bundle.get("weapon_name_01");
        weaponName02=  bundle.get("weapon_name_02");
        weaponName03=  bundle.get("weapon_name_03");
        weaponName04=  bundle.get("weapon_name_04");

        tutorial =  bundle.get("tutorial");
        tutorial00 =  bundle.get("tutorial_00");
        tutorial01 =  bundle.get("tutorial_01");
        tutorial02=  bundle.get("tutorial_02");
        tutorial03 =  bundle.get("tutorial_03");
        tutorial04=  bundle.get("tutorial_04");
        tutorial05 =  bundle.get("tutorial_05");
        tutorial06 =  bundle.get("tutorial_06");
        tutorial07 =  bundle.get("tutorial_07");

        tutorial08 =  bundle.get("tutorial_08");
        tutorial09 =  bundle.get("tutorial_09");
        tutorial10 =  bundle.get("tutorial_10");
        tutorial11 =  bundle.get("tutorial_11");
        tutorial12 =  bundle.get("tutorial_12");

        tutorial13 =  bundle.get("tutorial_13");
        tutorial14=  bundle.get("tutorial_14");
        tutorial15 =  bundle.get("tutorial_15");
        tutorial16 =  bundle.get("tutorial_16");
        tutorial17=  bundle.get("tutorial_17");
        tutorial18 =  bundle.get("tutorial_18");

    }


    /**
     * Package-private, so other classes in this package can reach keys that have no field here; it
     * is assigned at the start of the two-argument constructor.
     */
    I18NBundle bundle;

}

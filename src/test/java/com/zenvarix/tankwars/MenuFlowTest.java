/*
 * Plays the title menu, the intermission, the save slots and the ending on one game window that
 * all tests share, opened in BeforeClass. Before each test, reset deletes the MW0n.SAV files,
 * clears the host actions and reward flags, and shows a fresh title screen, so test order does not
 * matter. Private fields of the game and its screens are read by reflection. The arrays are the
 * game's own, so filling them changes what the game offers.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The title menu, the intermission, the save slots and the ending, played from the launcher.
 * Where a host offers the ad actions, the test fills the arrays the launcher handed to the game,
 * as AndroidLauncher's actions would be.
 */
public class MenuFlowTest {
    private static GameRunner runner;
    private static LocalizedStrings texts;
    /**
     * The game's own array, not a copy, so an action written here is the one the game calls.
     */
    private static Callback2[] actions;
    /**
     * offer sets flag 1, and action 4 sets flag 0.
     */
    private static boolean[] flags;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        runner = GameRunner.start();
        texts = runner.onGl(() -> new LocalizedStrings(runner.game()));
        actions = (Callback2[]) field(runner.game(), "hostActions");
        flags = (boolean[]) field(runner.game(), "rewardFlags");
    }

    @AfterClass
    public static void stop() throws Exception {
        runner.stop();
    }

    /** A fresh title menu, as the ending hands it on; no host actions; no save files of the test. */
    @Before
    public void reset() throws Exception {
        // Also runs after each test. Running it here too removes files left behind by an earlier
        // run that stopped midway.
        deleteSaves();
        Arrays.fill(actions, null);
        Arrays.fill(flags, false);
        toTitle();
    }

    private static void toTitle() throws Exception {
        runner.onGl(() -> {
            GameData2 data = new GameData2();
            data.setScreenMode(1);
            runner.game().showSetupScreen(data);
            return null;
        });
        runner.play(0.2f);
    }

    @After
    public void deleteSaves() {
        // Slots 1 to 8 map to MW01.SAV to MW08.SAV in the working directory. delete also removes
        // the empty directory that saveSlotsWriteAndLoadBack creates as MW02.SAV.
        for (int i = 1; i <= 8; i++) {
            new File("MW0" + i + ".SAV").delete();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the object's own class. A field declared in a superclass
        // throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static GameData2 data() throws Exception {
        // Read on the test thread by reflection, not through onGl.
        return (GameData2) field(runner.game(), "gameData");
    }

    private static Object screen() throws Exception {
        return runner.onGl(() -> runner.game().getScreen());
    }

    /** The host action i records its call; the reward ad (4) is watched to the end at once. */
    private void offer(int... indices) {
        for (int i : indices) {
            // Each lambda captures its own index, so the recorded names show which slot the game
            // called and in what order.
            actions[i] = () -> {
                calls.add("action" + i);
                if (i == 4) flags[0] = true;
            };
        }
        flags[1] = true;
    }

    /** The save slot buttons shown, in order. */
    private static List<SaveSlotButton> slots() throws Exception {
        List<SaveSlotButton> found = new ArrayList<>();
        // The predicate always answers false, so the walk visits every visible actor and collects
        // the slot buttons in tree order.
        runner.find(a -> {
            if (a instanceof SaveSlotButton) found.add((SaveSlotButton) a);
            return false;
        });
        return found;
    }

    private static String slotText(int index) throws Exception {
        return slots().get(index).label.getText().toString();
    }

    @Test
    public void titleMenuEntriesLeadOnAndBack() throws Exception {
        assertTrue(screen() instanceof MenuScreen);
        // A resize builds the background map anew in place of the old one.
        MenuScreen title = (MenuScreen) screen();
        Group map = (Group) field(title, "mapTable");
        Callable<Integer> resize = () -> {
            title.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            return map.getChildren().size;
        };
        assertEquals(runner.onGl(resize), runner.onGl(resize));
        runner.tapText(texts.menu);
        assertNotNull(runner.findText(texts.privacyPolicy));
        // Without host actions, the language and remove-ad entries are not built.
        assertNull(runner.findText(texts.language));
        assertNull(runner.findText(texts.removeAd));
        runner.tapText(texts.copyright);
        runner.tapText(texts.copyrightLink);
        assertNotNull(runner.findText(texts.start));
        runner.tapText(texts.menu);
        runner.tapText(texts.privacyPolicy);
        // String.valueOf turns the null text of other actors into "null", so startsWith never
        // throws.
        assertNotNull(runner.find(a -> String.valueOf(GameRunner.textOf(a)).startsWith(texts.privacyPolicyDesc01)));
        runner.tap(runner.find(a -> a instanceof ScrollPane));
        runner.tapText(texts.menu);
        runner.tapText(texts.returnButton);
        assertNotNull(runner.findText(texts.continueGame));

        // A host with the language, consent and ad actions: the remove-ad offer, then the timed text.
        offer(2, 3, 4, 5);
        // With actions 2 to 5 offered, consent calls action 3. Accepting remove-ad then calls
        // action 4, whose reward is granted at once, and then action 5. Action 2 is never called.
        runner.tapText(texts.menu);
        assertNotNull(runner.findText(texts.language));
        runner.tapText(texts.gdpr);
        runner.tapText(texts.removeAd);
        runner.tapText(texts.yes);
        runner.play(0.2f);
        assertEquals(Arrays.asList("action3", "action4", "action5"), calls);
        assertNotNull(runner.findText(texts.restart));
        runner.tapText(texts.restart);
        assertNotNull(runner.findText(texts.start));

        runner.tapText(texts.start);
        assertTrue(screen() instanceof MainMenuScreen);
        // The intermission's stage label reads textStage, a colon and the stage number, here 1.
        assertNotNull(runner.findText(texts.textStage + ":1"));
    }

    @Test
    public void intermissionSettingsHoldIntoTheBattle() throws Exception {
        // Accepting the reward calls action 4 and then action 6. The flag set by action 4 makes
        // the game record the reward in its data.
        offer(4, 5, 6);
        runner.tapText(texts.start);
        assertNotNull(runner.findText(texts.textStage + ":1"));
        runner.tapText(texts.reward);
        runner.tapText(texts.yes);
        runner.play(0.2f);
        assertEquals(Arrays.asList("action4", "action6"), calls);
        assertTrue(data().isFlagReward());

        runner.tapText(texts.intermissionSetting);
        runner.tapText(texts.musicOn);
        runner.tapText(texts.soundOn);
        runner.tapText(texts.animationOn);
        // The "30" toggle sets the turn limit.
        runner.tapText("30");
        GameData2 data = data();
        assertFalse(data.isMusic());
        assertFalse(data.isSound());
        assertTrue(data.isAnimeSkip());
        assertEquals(30, data.getMaxTurn());
        runner.tapText(texts.removeAd);
        runner.tapText(texts.yes);
        runner.play(0.2f);
        // Remove-ad in the intermission must end with action 5.
        assertEquals("action5", calls.get(calls.size() - 1));
        runner.tapText(texts.restart);
        runner.tapText(texts.intermissionSetting);
        // After restart the buttons read off, so the settings survive the timed text.
        assertNotNull(runner.findText(texts.musicOff));
        assertNotNull(runner.findText(texts.animationOff));
        runner.tapText(texts.btnBack);

        runner.tapText(texts.intermissionStart);
        assertTrue(screen() instanceof BattleScreen);
        // The battle screen must hold a data object with the limit chosen in the intermission.
        assertEquals(30, ((GameData2) field(screen(), "data")).getMaxTurn());
    }

    @Test
    public void saveSlotsWriteAndLoadBack() throws Exception {
        runner.tapText(texts.start);
        runner.tapText(texts.intermissionSave);
        // Eight slots are shown. Slot index 2 writes MW03.SAV, that is, index plus one.
        assertEquals(8, slots().size());
        assertEquals(texts.noFile, slotText(2));
        runner.tap(slots().get(2));
        assertTrue(new File("MW03.SAV").exists());
        // The label must read "stage 1", a newline, and a date and time as yyyy/MM/dd HH:mm:ss.
        assertTrue(slotText(2).matches(texts.textStage + " 1\n\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A slot that can't be written is not reported saved.
        new File("MW02.SAV").mkdir();
        // The directory now at MW02.SAV makes writing that slot fail.
        boolean[] reported = {false};
        runner.onGl(() -> {
            Table menu = new Table();
            // A second menu is built off screen, with onSaveComplete overridden to record whether
            // success was reported.
            new SaveSlotMenu(runner.game()) {
                @Override
                protected void onSaveComplete() {
                    reported[0] = true;
                }
            }.buildSaveMenu(menu, data(), runner.game().labelFont, 400);
            ((SaveSlotButton) ((Table) menu.getChildren().get(1)).getChildren().get(1)).onClick();
            return null;
        });
        assertFalse(reported[0]);
        runner.tapText(texts.btnBack);

        Object saved = screen();
        runner.tapText(texts.intermissionLoad);
        runner.tap(slots().get(2));
        // Loading must build a new MainMenuScreen, not return to the one held in saved.
        assertTrue(screen() instanceof MainMenuScreen && screen() != saved);
        assertNotNull(runner.findText(texts.textStage + ":1"));

        toTitle();
        runner.tapText(texts.continueGame);
        assertEquals(texts.noFile, slotText(0));
        // Tapping the empty first slot from continue leaves the title screen in place.
        runner.tap(slots().get(0));
        assertTrue(screen() instanceof MenuScreen);
        runner.tap(slots().get(2));
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void oldLayoutSaveLoadsWithATurnLimitOutsideTheChoices() throws Exception {
        GameData old = new GameData();
        old.addLevel();
        old.setScreenMode(3);
        old.setMaxTurn(25);
        // Old layout: a float, a title string and then a GameData object. addLevel moves it to
        // stage 2, and its limit of 25 is not one of Board.maxTurnOptions.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("MW04.SAV"))) {
            out.writeFloat(1f);
            out.writeObject("old title");
            out.writeObject(old);
        }
        runner.tapText(texts.continueGame);
        // The old title appears after the stage number in the slot label.
        assertEquals(texts.textStage + " 2\nold title", slotText(3));
        runner.tap(slots().get(3));
        assertNotNull(runner.findText(texts.textStage + ":2"));

        runner.tapText(texts.intermissionSetting);
        // Opaque blue is the font colour of a selected toggle. No option may show it, because 25
        // matches none of them.
        Color selected = new Color(0, 0, 1, 1);
        for (int turns : Board.maxTurnOptions) {
            Actor choice = runner.findText(String.valueOf(turns));
            assertFalse(((ToggleButton) choice).getStyle().fontColor.equals(selected));
        }
        assertEquals(25, data().getMaxTurn());
        // Picking a listed choice replaces the loaded limit.
        runner.tapText("10");
        assertEquals(10, data().getMaxTurn());
    }

    @Test
    public void winningTheLastStageShowsTheEndingThenTheTitle() throws Exception {
        runner.tapText(texts.start);
        runner.onGl(() -> {
            // What the battle does when the last stage is won.
            GameData2 data = data();
            // Setting the level to one below the last and then adding one puts the data on the
            // last stage, which showSetupScreen must turn into the ending splash.
            data.setLevel(new ClearRule(runner.game()).getLastLevel() - 1);
            data.addLevel();
            data.setScreenMode(3);
            runner.game().showSetupScreen(data);
            return null;
        });
        runner.play(0.1f);
        assertTrue(screen() instanceof SplashScreen);
        Actor label = runner.findText(texts.gameComplete);
        assertNotNull(label);
        runner.tap(label);
        runner.play(0.2f);
        assertTrue(screen() instanceof MenuScreen);
        // The ending resets the level to 0 and keeps the clear flag, so start shows stage 1 again.
        assertEquals(0, data().getLevel());
        assertTrue(data().isClearFlag());
        runner.tapText(texts.start);
        assertNotNull(runner.findText(texts.textStage + ":1"));
    }
}

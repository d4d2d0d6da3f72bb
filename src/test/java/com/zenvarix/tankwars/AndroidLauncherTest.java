/*
 * Runs the launcher activity under Robolectric, with shadow graphics and the game and rate
 * packages instrumented. Each test builds the launcher with start(), which runs setup and then
 * drains the main looper. It then reaches into the game listener's hostActions array and fires one
 * entry through act() to check the host-side effect: an ad, the rate dialog, the language screen
 * or a saved date. write() seeds the application's private files before start, because the
 * launcher reads them while it is created.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class,
		instrumentedPackages = {"com.badlogic.gdx.backends.android", "hotchemi.android.rate"})
public class AndroidLauncherTest {

	/** Counts consent form loads. */
	public static class CountingLauncher extends AndroidLauncher {
		/**
		 * Incremented before the real load runs, so every call is counted.
		 */
		int formLoads;

		@Override
		public void loadConsentForm() {
			this.formLoads++;
			super.loadConsentForm();
		}
	}

	static <T extends AndroidLauncher> T start(Class<T> type) {
		// setup() drives the activity through create, start, resume and visible, and idle() then
		// runs what those steps posted.
		T launcher = Robolectric.buildActivity(type).setup().get();
		idle();
		return launcher;
	}

	static void idle() {
		// Runs everything queued on the main looper, so callbacks posted by start or by an action
		// have happened before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void write(String file, Object value) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(
				RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE))) {
			// Integers go through writeInt, so the file holds a raw int rather than a serialized
			// Integer. Other values, such as the Date in save.dat, are written as serialized
			// objects.
			if (value instanceof Integer) {
				out.writeInt((Integer) value);
			} else {
				out.writeObject(value);
			}
		}
	}

	private static Callback2[] actions(AndroidLauncher launcher) {
		// The actions are read by reflection as an array of Callback2 indexed by action number.
		return ReflectionHelpers.getField(launcher.getApplicationListener(), "hostActions");
	}

	private static void act(AndroidLauncher launcher, int action) {
		// Calls the action directly and then drains the looper, so the UI work it posts is done
		// before the caller checks.
		actions(launcher)[action].call();
		idle();
	}

	@Test
	public void startsTheGameInTheSavedLanguageWithBannerAndExitDialogs() throws IOException {
		// Language index 1 in lan makes start set both the default locale and the resources locale
		// to de, as the next asserts show.
		write("lan", 1);
		AndroidLauncher launcher = start(AndroidLauncher.class);

		assertEquals("de", Locale.getDefault().getLanguage());
		assertEquals("de", launcher.getResources().getConfiguration().locale.getLanguage());
		assertTrue(launcher.getApplicationListener() instanceof TankWarsGame);
		Callback2[] actions = actions(launcher);
		assertEquals(7, actions.length);
		// Every slot is filled except index 3, which stays null.
		for (int i = 0; i < 7; i++) {
			assertEquals(i != 3, actions[i] != null);
		}
		// The launcher and the game hold the same boolean array, so reward flags set on one side
		// are seen on the other.
		assertSame(ReflectionHelpers.getField(launcher, "rewardFlags"),
				ReflectionHelpers.getField(launcher.getApplicationListener(), "rewardFlags"));
		ViewGroup content = launcher.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertEquals(2, layout.getChildCount());
		// The banner is the first of the two children of the content layout.
		assertSame(launcher.bannerAdView, layout.getChildAt(0));
		assertNotNull(launcher.portraitDialog);
		assertNotNull(launcher.landscapeDialog);
	}

	@Test
	public void saveDateSkipsTheBannerForADay() throws IOException {
		// Action 5 stores the current date in save.dat, and a fresh start within a day then
		// creates no banner.
		act(start(AndroidLauncher.class), 5);
		assertNull(start(AndroidLauncher.class).bannerAdView);

		// A date 25 hours old is past the one-day window, so the banner comes back.
		write("save.dat", new Date(System.currentTimeMillis() - Duration.ofHours(25).toMillis()));
		assertNotNull(start(AndroidLauncher.class).bannerAdView);
	}

	@Test
	public void backShowsTheExitDialogOfTheOrientation() {
		AndroidLauncher launcher = start(AndroidLauncher.class);
		launcher.onBackPressed();
		// The default qualifiers are portrait, so back shows the portrait dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertSame(launcher.portraitDialog, dialog);
		assertTrue(dialog.isShowing());
		// The negative button closes the dialog without finishing the activity; the positive one
		// below finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(launcher.isFinishing());

		launcher.onBackPressed();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(launcher.isFinishing());

		// The landscape qualifier applies to activities started after this call, so a fresh
		// launcher is needed to see the landscape dialog.
		RuntimeEnvironment.setQualifiers("+land");
		launcher = start(AndroidLauncher.class);
		launcher.onBackPressed();
		assertSame(launcher.landscapeDialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void interstitialActionShowsTheLoadedAd() {
		AndroidLauncher launcher = start(AndroidLauncher.class);
		// Start has already loaded an interstitial into this field.
		Object loaded = ReflectionHelpers.getField(launcher, "interstitialAd");
		assertNotNull(loaded);
		act(launcher, 0);
		// shown, dismissed, and the next one loaded
		assertNotNull(ReflectionHelpers.getField(launcher, "interstitialAd"));
		assertNotSame(loaded, ReflectionHelpers.getField(launcher, "interstitialAd"));
	}

	@Test
	public void rateActionShowsTheDialogOnceDaysAndLaunchesAreMet() {
		AndroidLauncher launcher = start(AndroidLauncher.class);
		// This first call stores the install date in the preference file that is edited below.
		act(launcher, 1);
		// the library dates the install by java.util.Date, which Robolectric's clock does not move: set it 5 days back
		SharedPreferences rate = launcher.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
		rate.edit().putLong("android_rate_install_date",
				rate.getLong("android_rate_install_date", 0) - Duration.ofDays(5).toMillis()).apply();
		// Launches 2 to 4 still show no dialog even with the date 5 days back, so the launch count
		// is not yet met; the fifth call below shows the dialog.
		for (int launch = 2; launch <= 4; launch++) {
			act(launcher, 1);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		act(launcher, 1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void languageActionOpensTheLanguageScreenAndActionSixNothing() {
		AndroidLauncher launcher = start(AndroidLauncher.class);
		// Action 6 starts no activity, which leaves the later check free to see only the language
		// screen.
		act(launcher, 6);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		act(launcher, 2);
		assertEquals(LanguageActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rewardActionShowsTheLoadedAdAndSetsTheReward() {
		// Only create runs here, so the flags can be read before the later lifecycle steps.
		// flags[1] turns true once start, resume, visible and idle have run, and flags[0] turns
		// true only after action 4 shows the ad.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create();
		boolean[] flags = ReflectionHelpers.getField(controller.get(), "rewardFlags");
		assertFalse(flags[1]);
		controller.start().resume().visible();
		idle();
		assertTrue(flags[1]);
		assertFalse(flags[0]);

		act(controller.get(), 4);
		assertTrue(flags[0]);
		assertTrue(flags[1]);
	}

	@Test
	public void consentFormIsShownWhileRequiredAndLoadedAgainAfterDismissal() {
		// A first start loads the form twice: once to show it while consent is required, and once
		// more after it is dismissed.
		assertEquals(2, start(CountingLauncher.class).formLoads);
		// answered: the next start loads the form and does not show it
		assertEquals(1, start(CountingLauncher.class).formLoads);
	}
}

/*
 * Robolectric tests of LanguageActivity: its language list, the display of the saved choice, the
 * hand-off to AndroidLauncher, and the exit dialog on back. Each test builds a fresh activity
 * through start. Saved values and the launcher start go through AndroidLauncherTest helpers. The
 * config applies ShadowAndroidGraphics, and instrumentedPackages makes Robolectric able to shadow
 * classes in the libGDX Android backend.
 */
package com.zenvarix.tankwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LanguageActivityTest {

	private static LanguageActivity start() {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// before they are read.
		return Robolectric.buildActivity(LanguageActivity.class).setup().get();
	}

	private static String current(LanguageActivity activity) {
		// Reads the label that shows the current language, under its id crrent as written.
		return ((TextView) activity.findViewById(R.id.crrent)).getText().toString();
	}

	private static void assertOpensLauncher(LanguageActivity activity) {
		// This is the intent recorded by the activity's last startActivity call. If nothing was
		// started it is null, and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listsTheLanguagesAndShowsTheSavedOne() throws IOException {
		ListView list = start().findViewById(R.id.myListView);
		// The adapter must offer exactly 13 languages.
		assertEquals(13, list.getAdapter().getCount());

		// The test expects the value 9 stored under "lan" to show as language_ko in an activity
		// created afterwards.
		AndroidLauncherTest.write("lan", 9);
		LanguageActivity activity = start();
		assertEquals(activity.getString(R.string.language_ko), current(activity));
	}

	@Test
	public void pickingALanguageSavesItsCodeAndTheLauncherStartsInIt() {
		LanguageActivity activity = start();
		ListView list = activity.findViewById(R.id.myListView);
		// Entry 5 must save a code that makes the launcher set the default Locale to "ja", and the
		// next activity must then show language_jp.
		shadowOf(list).performItemClick(5);
		assertOpensLauncher(activity);

		AndroidLauncherTest.start(AndroidLauncher.class);
		assertEquals(new Locale("ja"), Locale.getDefault());
		activity = start();
		assertEquals(activity.getString(R.string.language_jp), current(activity));
	}

	@Test
	public void buttonOpensTheLauncher() {
		LanguageActivity activity = start();
		activity.findViewById(R.id.button).performClick();
		assertOpensLauncher(activity);
	}

	@Test
	public void backShowsTheExitDialog() {
		LanguageActivity activity = start();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The check is by identity: the latest dialog must be the activity's own portraitDialog.
		assertSame(activity.portraitDialog, dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AndroidLauncherTest.idle();
		assertTrue(activity.isFinishing());
	}
}

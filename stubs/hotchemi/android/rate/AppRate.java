// Stand-in for the app-rating library the app calls (com.github.hotchemi:android-rate 1.0.1, under its names;
// the library dates its launches by java.util.Date, which Robolectric's clock does not move): a small working
// replacement with only the members the app calls. It counts launches, keeps the install date and the
// user's answer in the app's preferences, and shows a plain rate dialog once the conditions are met.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class AppRate {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static AppRate current;

	private final SharedPreferences preferences;
	private int installDays = 10;
	private int launchTimes = 10;
	private int remindInterval = 1;
	private boolean showLaterButton = true;
	private boolean debug = false;
	private OnClickButtonListener listener;

	private AppRate(Context context) {
		this.preferences = context.getSharedPreferences("app_rate", Context.MODE_PRIVATE);
	}

	/** Starts the settings that the next calls fill in. */
	public static AppRate with(Context context) {
		current = new AppRate(context.getApplicationContext());
		return current;
	}

	/** Days after the install date before the dialog may show. */
	public AppRate setInstallDays(int days) {
		this.installDays = days;
		return this;
	}

	/** Launches counted before the dialog may show. */
	public AppRate setLaunchTimes(int times) {
		this.launchTimes = times;
		return this;
	}

	/** Days after "later" before the dialog may show again. */
	public AppRate setRemindInterval(int days) {
		this.remindInterval = days;
		return this;
	}

	public AppRate setShowLaterButton(boolean showLaterButton) {
		this.showLaterButton = showLaterButton;
		return this;
	}

	/** When true the dialog shows whatever the conditions. */
	public AppRate setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
		this.listener = listener;
		return this;
	}

	/** Records the install date on the first call and counts a launch. */
	public void monitor() {
		SharedPreferences.Editor editor = this.preferences.edit();
		if (!this.preferences.contains("install_date")) {
			editor.putLong("install_date", System.currentTimeMillis());
		}
		editor.putInt("launch_times", this.preferences.getInt("launch_times", 0) + 1);
		editor.apply();
	}

	/** Shows the rate dialog when the conditions are met, and tells whether it did. */
	public static boolean showRateDialogIfMeetsConditions(Activity activity) {
		boolean show = current != null && (current.debug || current.conditionsMet());
		if (show) {
			current.showDialog(activity);
		}
		return show;
	}

	private boolean conditionsMet() {
		long now = System.currentTimeMillis();
		return this.preferences.getBoolean("show", true)
				&& this.preferences.getInt("launch_times", 0) >= this.launchTimes
				&& now - this.preferences.getLong("install_date", now) >= this.installDays * DAY_MILLIS
				&& now - this.preferences.getLong("remind_date", 0) >= this.remindInterval * DAY_MILLIS;
	}

	private void showDialog(final Activity activity) {
		final OnClickButtonListener listener = this.listener;
		final SharedPreferences preferences = this.preferences;
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEUTRAL) {
					preferences.edit().putLong("remind_date", System.currentTimeMillis()).apply();
				} else {
					preferences.edit().putBoolean("show", false).apply();
				}
				if (which == DialogInterface.BUTTON_POSITIVE) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				}
				if (listener != null) {
					listener.onClickButton(which);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy playing, would you take a moment to rate it?")
				.setPositiveButton("Rate it now", onClick)
				.setNegativeButton("No, thanks", onClick);
		if (this.showLaterButton) {
			builder.setNeutralButton("Remind me later", onClick);
		}
		builder.show();
	}
}

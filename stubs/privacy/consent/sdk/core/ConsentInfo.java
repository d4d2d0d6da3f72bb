// Stand-in for the ad-consent SDK the app calls (no artifact under this name): only the members the app
// calls. Consent is required until the user has answered the form; the answer is kept in the app's
// preferences. Every callback arrives on the main thread.
package privacy.consent.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInfo {

	static final int UNKNOWN = 0;
	static final int REQUIRED = 2;
	static final int OBTAINED = 3;

	private final SharedPreferences preferences;

	ConsentInfo(Context context) {
		this.preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}

	/** Consent becomes required unless the user has answered already. */
	public void requestUpdate(Activity activity, RequestParameters parameters,
			final OnUpdateSuccessListener success, OnUpdateFailureListener failure) {
		if (this.getStatus() != OBTAINED) {
			this.preferences.edit().putInt("status", REQUIRED).apply();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				success.onUpdateSuccess();
			}
		});
	}

	public boolean isFormAvailable() {
		return true;
	}

	public int getStatus() {
		return this.preferences.getInt("status", UNKNOWN);
	}

	void answer() {
		this.preferences.edit().putInt("status", OBTAINED).apply();
	}

	public interface OnUpdateSuccessListener {
		void onUpdateSuccess();
	}

	public interface OnUpdateFailureListener {
		void onUpdateFailure(FormError error);
	}
}

// Stand-in for the ad-consent SDK the app calls (no artifact under this name): only the members the app
// calls. Consent is required until the user has answered the form; the answer is kept in the app's
// preferences. Every callback arrives on the main thread.
package privacy.consent.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A form with no content: showing it counts as the user's answer, and it is then dismissed.
 */
public class ConsentForm {

	private final ConsentInfo info;

	ConsentForm(ConsentInfo info) {
		this.info = info;
	}

	public void show(Activity activity, final OnFormDismissedListener listener) {
		this.info.answer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFormDismissed(null);
			}
		});
	}

	public interface OnFormDismissedListener {
		void onFormDismissed(FormError error);
	}
}

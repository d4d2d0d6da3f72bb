// Stand-in for the ad-consent SDK the app calls (no artifact under this name): only the members the app
// calls. Consent is required until the user has answered the form; the answer is kept in the app's
// preferences. Every callback arrives on the main thread.
package privacy.consent.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentProvider {

	public static ConsentInfo getConsentInfo(Context context) {
		return new ConsentInfo(context);
	}

	public static void loadForm(final Context context, final OnFormLoadSuccessListener success,
			OnFormLoadFailureListener failure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				success.onFormLoadSuccess(new ConsentForm(new ConsentInfo(context)));
			}
		});
	}

	public interface OnFormLoadSuccessListener {
		void onFormLoadSuccess(ConsentForm form);
	}

	public interface OnFormLoadFailureListener {
		void onFormLoadFailure(FormError error);
	}
}

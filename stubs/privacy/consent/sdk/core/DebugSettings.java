// Stand-in for the ad-consent SDK the app calls (no artifact under this name): only the members the app
// calls. Consent is required until the user has answered the form; the answer is kept in the app's
// preferences. Every callback arrives on the main thread.
package privacy.consent.sdk.core;

import android.content.Context;

public class DebugSettings {

	public static class Builder {

		public Builder(Context context) {
		}

		public Builder setGeography(int geography) {
			return this;
		}

		public DebugSettings build() {
			return new DebugSettings();
		}
	}
}

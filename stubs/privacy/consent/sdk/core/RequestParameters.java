// Stand-in for the ad-consent SDK the app calls (no artifact under this name): only the members the app
// calls. Consent is required until the user has answered the form; the answer is kept in the app's
// preferences. Every callback arrives on the main thread.
package privacy.consent.sdk.core;

public class RequestParameters {

	public static class Builder {

		public Builder setUnderAgeTag(boolean underAge) {
			return this;
		}

		public RequestParameters build() {
			return new RequestParameters();
		}
	}
}

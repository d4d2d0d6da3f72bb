// Stand-in for the MoPub SDK, an ad service kept as a stand-in under its real names: only the members the app calls;
// it serves no ad, and its callback arrives on the main thread.
package com.mopub.common;

public class SdkConfiguration {

	public static class Builder {

		/**
		 * The ad unit ID is ignored here.
		 */
		public Builder(String adUnitId) {
		}

		public SdkConfiguration build() {
			return new SdkConfiguration();
		}
	}
}

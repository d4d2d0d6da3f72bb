// Stand-in for the AppLovin SDK (this init API is not served by Maven Central): only the members the app
// calls; it starts nothing and serves no ad.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

	public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		return new AppLovinSdk();
	}

	public void initializeSdk() {
		// Nothing to start: no ad network is reached.
	}
}

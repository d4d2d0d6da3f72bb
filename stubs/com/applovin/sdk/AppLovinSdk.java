// Stand-in for the AppLovin SDK, an ad service kept as a stand-in under its real names: only the members the app
// calls; it starts nothing and serves no ad.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

	public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		// Ignores the key, settings and context and returns a new object on every call, where the
		// real SDK hands back one shared instance.
		return new AppLovinSdk();
	}

	public void initializeSdk() {
		// Nothing to start: no ad network is reached.
	}
}

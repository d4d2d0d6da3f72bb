// Stand-in for the AppLovin SDK, an ad service kept as a stand-in under its real names: only the members the app
// calls; it starts nothing and serves no ad.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {

	public AppLovinSdkSettings(Context context) {
	}
}

// Stand-in for the AppLovin SDK (this init API is not served by Maven Central): only the members the app
// calls; it starts nothing and serves no ad.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {

	public AppLovinSdkSettings(Context context) {
	}
}

// Stand-in for the MoPub SDK, an ad service kept as a stand-in under its real names: only the members the app calls;
// it serves no ad, and its callback arrives on the main thread.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

	public static void initializeSdk(Context context, SdkConfiguration configuration,
			final SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// No setup runs, and the listener is called whatever configuration is given.
				listener.onInitializationFinished();
			}
		});
	}
}

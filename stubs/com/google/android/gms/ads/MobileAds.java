// Stand-in for the Google Mobile Ads SDK, an ad service (Maven Central has only its old 19.x API), under its
// real names: only the members the app calls; no ad is ever served, and every callback arrives on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The status passed is an empty object, while the SDK's reports each adapter's
				// state.
				listener.onInitializationComplete(new InitializationStatus());
			}
		});
	}
}

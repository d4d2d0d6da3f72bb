// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members the app calls;
// no ad is ever served, and every callback arrives on the main thread.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

	public void onAdLoaded(InterstitialAd ad) {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}

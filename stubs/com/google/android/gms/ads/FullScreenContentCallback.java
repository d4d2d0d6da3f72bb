// Stand-in for the Google Mobile Ads SDK, an ad service (Maven Central has only its old 19.x API), under its
// real names: only the members the app calls; no ad is ever served, and every callback arrives on the main thread.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError error) {
	}

	public void onAdShowedFullScreenContent() {
	}
}

// Stand-in for the Google Mobile Ads SDK, an ad service (Maven Central has only its old 19.x API), under its
// real names: only the members the app calls; no ad is ever served, and every callback arrives on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain view that shows nothing: no ad is served into it.
 */
public class BaseAdView extends View {

	private AdSize adSize;
	private String adUnitId;

	public BaseAdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Unlike the SDK, this never checks that size and unit ID were set.
	 */
	public void loadAd(AdRequest request) {
		// No ad is served, so the view stays empty.
	}
}

// Stand-in for the Google Mobile Ads SDK, an ad service (Maven Central has only its old 19.x API), under its
// real names: only the members the app calls; no ad is ever served, and every callback arrives on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp.
 */
public final class AdSize {

	/** 468 x 60. */
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	/** 300 x 250. */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The adaptive banner for a width in dp: a 320 x 50 banner scaled to that width, its height
	 * kept between 50 and 90 dp.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
	}

	public int getHeightInPixels(Context context) {
		return Math.round(this.height * context.getResources().getDisplayMetrics().density);
	}
}

// Stand-in for the Google Mobile Ads SDK, an ad service (Maven Central has only its old 19.x API), under its
// real names: only the members the app calls; no ad is ever served, and every callback arrives on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A loaded rewarded ad holding no ad content: show reports it shown, the reward earned, then
 * dismissed.
 */
public class RewardedAd {

	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request,
			final RewardedAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Load always succeeds here, and onAdFailedToLoad is never called.
				loadCallback.onAdLoaded(new RewardedAd());
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
		final FullScreenContentCallback callback = this.callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onAdShowedFullScreenContent();
				}
				// Every show earns the reward at once, unlike the SDK, where the user must watch
				// the ad.
				rewardListener.onUserEarnedReward(new RewardItem());
				if (callback != null) {
					callback.onAdDismissedFullScreenContent();
				}
			}
		});
	}
}

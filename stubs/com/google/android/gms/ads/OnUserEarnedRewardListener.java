// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members the app calls;
// no ad is ever served, and every callback arrives on the main thread.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

	void onUserEarnedReward(RewardItem item);
}

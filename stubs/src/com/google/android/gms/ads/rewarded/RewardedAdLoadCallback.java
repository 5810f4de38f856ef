/* Stand-in for AdMob's RewardedAdLoadCallback (the SDK is not served): the load events, no-ops by default. */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}

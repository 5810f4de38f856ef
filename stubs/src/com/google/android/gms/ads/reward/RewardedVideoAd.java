/* Stand-in for AdMob's RewardedVideoAd (the SDK is not served): the members the app calls. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
    boolean isLoaded();

    void show();
}

/* Stand-in for AdMob's RewardItem (the SDK is not served): the reward a rewarded ad grants. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();

    String getType();
}

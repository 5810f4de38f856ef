/* Stand-in for AdMob's rewarded RewardItem (the SDK is not served): the reward a rewarded ad grants. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}

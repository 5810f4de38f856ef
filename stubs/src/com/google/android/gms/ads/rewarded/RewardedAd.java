/*
 * Stand-in for AdMob's RewardedAd (the SDK is not served), behaving like the SDK in test mode:
 * loadAd loads at once (onRewardedAdLoaded on the main thread), and show plays it through:
 * opened, rewarded with the unit's amount, closed.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd implements RewardItem {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(3);
            return;
        }
        loaded = false;
        // All three events fire synchronously inside show; the SDK reports closed only when the
        // user dismisses the ad.
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(this);
        callback.onRewardedAdClosed();
    }

    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public String getType() {
        return "reward";
    }
}

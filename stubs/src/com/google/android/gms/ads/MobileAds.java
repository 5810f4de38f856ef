/*
 * Stand-in for AdMob's MobileAds (the SDK is not served). Its rewarded video behaves like the SDK
 * in test mode: loadAd loads at once (onRewardedVideoAdLoaded on the main thread), and show plays
 * it through: opened, started, completed, rewarded with the unit's amount, closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call returns a new ad, with its own listener and loaded flag; the SDK hands out one
        // shared instance.
        return new TestRewardedVideoAd();
    }

    private static final class TestRewardedVideoAd implements RewardedVideoAd, RewardItem {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            // Every event fires synchronously inside show, with no left-application event; the SDK
            // reports them as the video plays and is dismissed.
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(this);
                listener.onRewardedVideoAdClosed();
            }
        }

        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "coins";
        }
    }
}

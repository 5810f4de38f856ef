/*
 * Stand-in for AppLovin MAX's MaxRewardedAd (the SDK is not served): showAd plays the ad through:
 * displayed, started, completed, rewarded with the unit's amount, hidden.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public final class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> implements MaxReward {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final Activity activity;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId);
        this.activity = activity;
    }

    /** One ad per unit id, made anew when asked for another activity. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null || ad.activity != activity) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public Activity getActivity() {
        return activity;
    }

    public void showAd() {
        if (!ready) {
            if (listener != null) {
                listener.onAdDisplayFailed(this, -23);
            }
            return;
        }
        ready = false;
        // Plays nothing: every callback comes within showAd.
        if (listener != null) {
            listener.onAdDisplayed(this);
            listener.onRewardedVideoStarted(this);
            listener.onRewardedVideoCompleted(this);
            listener.onUserRewarded(this, this);
            listener.onAdHidden(this);
        }
    }

    @Override
    public int getAmount() {
        // Fixed at 1 with an empty label; MAX's reward carries the ad unit's configured amount and
        // label.
        return 1;
    }

    @Override
    public String getLabel() {
        return "";
    }
}

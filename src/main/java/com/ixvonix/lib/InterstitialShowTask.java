/*
 * Runnable that shows the owner's interstitial on the given activity, passing the owner's ad unit
 * id and placement. owner.adapter must be a MaxInterstitialAdapter, or the cast throws
 * ClassCastException when run.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.applovin.mediation.adapter.MaxInterstitialAdapter;

public class InterstitialShowTask implements Runnable {
    public final Activity activity;
    public final InterstitialAdWrapper owner;

    @Override
    public void run() {
        ((MaxInterstitialAdapter) owner.adapter).showInterstitialAd(owner.adUnitId, activity, owner.placement);
    }

    public InterstitialShowTask(InterstitialAdWrapper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
}

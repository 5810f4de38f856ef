/*
 * Stand-in for AdMob's InterstitialAd (the SDK is not served), behaving like the SDK in test mode:
 * loadAd loads at once (the listener hears onAdLoaded on the main thread), and show() reports the
 * ad as opened and then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;
    private volatile boolean loading;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows a loaded ad once: opened, then closed. An ad not loaded is only logged. */
    public void show() {
        if (!loaded) {
            Log.w(TAG, "The interstitial has not loaded.");
            return;
        }
        loaded = false;
        AdListener listener = adListener;
        if (listener != null) {
            // Opened and closed both fire synchronously inside show, so closed comes before show
            // returns; the SDK opens a full-screen activity and reports closed only when the user
            // dismisses it.
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}

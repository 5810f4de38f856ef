/*
 * Keeps one ad unit per placement in static slots and lets callers load, check, listen to and show
 * them by place name. The names handled are "hint" and "unlock" for rewarded videos and "continue"
 * and "my_work_continue" for interstitials. Any other name does nothing, reads as not ready and
 * shows nothing. loadAd always builds a fresh unit into the slot, replacing the old one, and
 * showAd takes the unit out and clears the slot, so a place must be loaded again before it can be
 * shown again. Unless force is true, both are skipped while AdConfig.adsEnabled is false.
 */
package com.ixvonix.lib;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

public final class RewardAdManager implements AdManager {
    /**
     * Shared instance. The slots are static, so every instance sees the same units.
     */
    public static final RewardAdManager INSTANCE = new RewardAdManager();

    /**
     * Slot for the "hint" rewarded video: null until loadAd("hint"), and null again once showAd
     * takes it.
     */
    public static MaxRewardedVideo hintRewardAd;

    public static MaxRewardedVideo unlockRewardAd;

    /**
     * Interstitial slots for "continue" and "my_work_continue", filled and emptied the same way as
     * the rewarded slots.
     */
    public static InterstitialAdUnit continueAd;
    public static InterstitialAdUnit myWorkContinueAd;

    /**
     * The start flag is stored on the new unit as pendingReload. The unit id comes from
     * AdManager2.getAdName, with one key shared by both rewarded places and a separate key for
     * each interstitial.
     */
    @Override
    public void loadAd(@NonNull Activity activity, @NonNull String place, boolean start, boolean force) {
        if (!force && !AdConfig.adsEnabled) {
            return;
        }
        switch (place) {
            case "hint": {
                MaxRewardedVideo hintAd = new MaxRewardedVideo("hint");
                hintRewardAd = hintAd;
                hintRewardAd.init(AdManager2.getAdName("max_ad_id_rv"), activity);
                MaxRewardedVideo mAd = hintRewardAd;
                if (mAd != null) {
                    mAd.pendingReload = start;
                    break;
                }
                break;
            }
            case "unlock": {
                MaxRewardedVideo rv = new MaxRewardedVideo("unlock");
                unlockRewardAd = rv;
                unlockRewardAd.init(AdManager2.getAdName("max_ad_id_rv"), activity);
                MaxRewardedVideo mAd = unlockRewardAd;
                if (mAd != null) {
                    mAd.pendingReload = start;
                }

                break;
            }
            case "continue": {
                InterstitialAdUnit interstitial = new InterstitialAdUnit("continue");
                continueAd = interstitial;
                // Interstitials are started with load rather than init, and pendingReload is set
                // the same way.
                continueAd.load(AdManager2.getAdName("max_ad_id_inter_continue"), activity);
                InterstitialAdUnit ad = continueAd;
                if (ad != null) {
                    ad.pendingReload = start;
                }

                break;
            }
            case "my_work_continue": {
                InterstitialAdUnit interstitial = new InterstitialAdUnit("my_work_continue");
                myWorkContinueAd = interstitial;
                myWorkContinueAd.load(AdManager2.getAdName("max_ad_id_inter_my_work_continue"), activity);
                InterstitialAdUnit ad = myWorkContinueAd;
                if (ad != null) {
                    ad.pendingReload = start;
                }

                break;
            }
        }
    }

    /**
     * Reads the place's slot and asks that unit; an empty slot or an unknown name gives false.
     */
    public boolean isPlaceReady(@NonNull String place) {
        boolean ready = false;
        switch (place) {
            case "hint": {
                MaxRewardedVideo adHint = hintRewardAd;
                if (adHint != null) {
                    ready = adHint.isReady();
                }
                break;
            }
            case "unlock": {
                MaxRewardedVideo adUnlock = unlockRewardAd;
                if (adUnlock != null) {
                    ready = adUnlock.isReady();
                }
                break;
            }
            case "continue": {
                InterstitialAdUnit adContinue = continueAd;

                if (adContinue != null) {
                    ready = adContinue.isReady();
                }
                break;
            }
            case "my_work_continue": {
                InterstitialAdUnit adMyWorkContinue = myWorkContinueAd;

                if (adMyWorkContinue != null) {
                    ready = adMyWorkContinue.isReady();
                }
                break;
            }
        }

        return ready;
    }

    /**
     * Attaches the listener with pendingReload set to true.
     */
    public void setPlaceListener(@NonNull String place, @NonNull RewardedVideoAdListener listener) {
        applyPlaceListener(place, listener, true);
    }

    /**
     * Only "unlock" and "hint" are handled, so for interstitial or unknown names the listener is
     * not stored. An empty slot is skipped as well, so the listener is not kept for a unit loaded
     * later.
     */
    public void applyPlaceListener(@NonNull String place, @NonNull RewardedVideoAdListener listener, boolean reload) {
        if (Intrinsics.areEqual(place, "unlock")) {
            MaxRewardedVideo unlockAd = unlockRewardAd;
            if (unlockAd != null) {
                unlockAd.listener = listener;
            }

            MaxRewardedVideo currentUnlockAd = unlockRewardAd;
            if (currentUnlockAd != null) {
                currentUnlockAd.pendingReload = reload;
            }
        } else if (Intrinsics.areEqual(place, "hint")) {
            MaxRewardedVideo hintAd = hintRewardAd;
            if (hintAd != null) {
                hintAd.listener = listener;
            }

            MaxRewardedVideo currentHintAd = hintRewardAd;
            if (currentHintAd != null) {
                currentHintAd.pendingReload = reload;
            }
        }

    }

    /**
     * Gated the same way as loadAd: when skipped, it returns null and leaves the slot untouched.
     */
    @Nullable
    public Readiness showAd(@NonNull String place, boolean force) {
        if (!force && !AdConfig.adsEnabled) {
            return null;
        }
        AdInstance ad = null;
        // Each case moves the unit out of its slot before showing it, so a second call for the
        // same place finds null until loadAd runs again.
        switch (place) {
            case "hint": {
                MaxRewardedVideo adHint = hintRewardAd;
                hintRewardAd = null;
                ad = adHint;
                break;
            }
            case "unlock": {
                MaxRewardedVideo adUnlock = unlockRewardAd;
                unlockRewardAd = null;
                ad = adUnlock;
                break;
            }
            case "continue": {
                InterstitialAdUnit adContinue = continueAd;
                continueAd = null;
                ad = adContinue;
                break;
            }
            case "my_work_continue": {
                InterstitialAdUnit adMyWorkContinue = myWorkContinueAd;
                myWorkContinueAd = null;
                ad = adMyWorkContinue;
                break;
            }
        }

        if (ad != null) {
            // A failure in show is recorded to Firebase Crashlytics with the exception message and
            // is not rethrown, and the unit is still returned.
            try {
                ad.show();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException(
                        Intrinsics.stringPlus("SubAdSystemApplovin showAd exception ", e.getMessage())));
            }
        }
        return ad;
    }
}

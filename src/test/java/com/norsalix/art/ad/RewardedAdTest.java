/*
 * Exercises three managers that load and show a rewarded ad for the "hint" place. RewardAdManager
 * reports to a per-place listener, AdController to a per-activity listener, and
 * RewardedHintAdManager to a callback passed at show time. The shared listener writes loaded,
 * rewarded-with-amount, closed and failed events into one list, so each test compares the exact
 * order. Each path loads, idles the main looper to finish the load, shows, and then checks that
 * the slot is spent.
 */
package com.norsalix.art.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixvonix.lib.AdController;
import com.ixvonix.lib.AdManager2;
import com.ixvonix.lib.RewardAdManager;
import com.ixvonix.lib.RewardedHintAdManager;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A rewarded ad, loaded and shown through the app's managers, rewards the listener it was given. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * "failed" never appears in the expected lists, so a failed load makes each comparison fail
     * rather than pass silently.
     */
    private final RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override public void onRewarded(RewardItem reward) { events.add("rewarded " + reward.getAmount()); }
        @Override public void onRewardedVideoAdLoaded() { events.add("loaded"); }
        @Override public void onRewardedVideoAdOpened() {}
        @Override public void onRewardedVideoStarted() {}
        @Override public void onRewardedVideoAdClosed() { events.add("closed"); }
        @Override public void onRewardedVideoAdLeftApplication() {}
        @Override public void onRewardedVideoAdFailedToLoad(int errorCode) { events.add("failed"); }
        @Override public void onRewardedVideoCompleted() {}
    };

    @Test
    public void maxHintAdRewardsThePlaceListenerOnce() {
        RewardAdManager manager = RewardAdManager.INSTANCE;
        manager.loadAd(activity, "hint", false, true);
        // The listener is set after loadAd but before the idle, and it still hears "loaded"
        // because the load completes only when the looper runs.
        manager.setPlaceListener("hint", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isPlaceReady("hint"));

        // A non-null result means the ad was shown; the reward of 1 and the close reach the
        // listener before showAd returns.
        assertTrue(manager.showAd("hint", true) != null);
        assertEquals(List.of("loaded", "rewarded 1", "closed"), events);
        // The slot is spent: the next show needs a new load.
        assertFalse(manager.isPlaceReady("hint"));
        assertTrue(manager.showAd("hint", true) == null);
    }

    @Test
    public void admobHintAdRewardsTheActivityListener() {
        AdController controller = AdController.Holder.INSTANCE;
        // All three ways of reaching the controller give the same object, so the listener and load
        // made here are the ones AdManager2.showRewardAd uses.
        assertTrue(controller == AdController.AdControllerHolder.instance && controller == AdController.instance);
        // Registered before the load so that the "loaded" event is recorded.
        controller.setRewardListener(activity, listener, true);
        controller.loadRewardAd(activity, AdManager2.getAdName("admob_reward_ad_get_hint"), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isRewardAdReady(activity));

        // AdManager2 shows through the controller for this activity, so the reward goes to the
        // listener set for that activity.
        AdManager2.INSTANCE.showRewardAd(activity, "hint", true);
        assertEquals(List.of("loaded", "rewarded 1", "closed"), events);
        assertFalse(controller.isRewardAdReady(activity));
    }

    @Test
    public void hintUnitListAdRewardsTheShowCallback() {
        RewardedHintAdManager manager = RewardedHintAdManager.INSTANCE;
        manager.loadAd(activity, "hint", false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isHintAdLoaded("hint"));

        // No "loaded" event is expected here, since this manager reports only through the show
        // callback. Its RewardItem is a different type from the imported one, hence the full name.
        manager.showRewardAd(activity, "hint", true, new RewardedAdCallback() {
            @Override public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem reward) {
                events.add("rewarded " + reward.getAmount());
            }
            @Override public void onRewardedAdClosed() { events.add("closed"); }
        });
        assertEquals(List.of("rewarded 1", "closed"), events);
        // Once shown, the hint ad counts as not loaded until the next load.
        assertFalse(manager.isHintAdLoaded("hint"));
    }
}

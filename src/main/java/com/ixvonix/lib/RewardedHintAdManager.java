/*
 * Loads and shows rewarded ads for the "hint" place, trying up to three ad unit ids in list order.
 * loadAd starts a chain only when no ad is held. Each load failure reaches the shared static
 * rewardedCallback, which calls loadNextHintAd to move to the next id until the list runs out and
 * the state resets. showRewardAd shows a loaded ad and then clears the ad and index, so the next
 * loadAd starts again from the first id. All state is static and shared by every caller, and the
 * other places ("back", "finish", "unlock", "continue") are accepted but start no load.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norsalix.art.PaintingApplication;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RewardedHintAdManager implements AdManager {
  public static final RewardedHintAdManager INSTANCE = new RewardedHintAdManager();

  public static RewardedAd rewardedAd;

  public static List<String> hintAdUnitIds = CollectionsKt.listOf(new String[]{
      AdManager2.getAdName("ob_ad_id_rv_hint1"),
      AdManager2.getAdName("ob_ad_id_rv_hint2"),
      AdManager2.getAdName("ob_ad_id_rv_hint3")
  });

  /**
   * -1 means no id has been tried yet; loadNextHintAd increments before reading, so the first load
   * uses index 0.
   */
  public static int hintAdIndex = -1;

  @Override
  public void loadAd(Activity activity, String place, boolean preload, boolean force) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(place, "place");
    // force skips the AdConfig.adsEnabled check.
    if (force || AdConfig.adsEnabled) {
      // The hash codes only pick a branch; each case still compares with equals, so a different
      // string with the same hash returns without loading.
      switch (place.hashCode()) {
        case 3015911:
          if (!place.equals("back")) {
            return;
          }
          break;
        case 3202695:
          // Loading starts only when no ad is held, so an ad that is in flight or already loaded
          // is never replaced by a new chain.
          if (place.equals("hint") && !hintAdUnitIds.isEmpty() && rewardedAd == null) {
            loadNextHintAd(place);
            return;
          }
          return;
        case -1274442605:
          if (!place.equals("finish")) {
            return;
          }
          break;
        case -840442044:
          if (!place.equals("unlock")) {
            return;
          }
          break;
        case -567202649:
          if (!place.equals("continue")) {
            return;
          }
          break;

        default:
      }
      place.equals("back");
    }
  }

  public boolean isHintAdLoaded(String place) {
    Intrinsics.checkNotNullParameter(place, "place");
    // isLoaded is false while a request is still in flight, so a freshly created ad does not count
    // yet.
    return Intrinsics.areEqual(place, "hint") && rewardedAd != null && rewardedAd.isLoaded();
  }

  public void resetHintAd(String place) {
    Intrinsics.checkNotNullParameter(place, "place");
    if (Intrinsics.areEqual(place, "hint")) {
      rewardedAd = null;
      hintAdIndex = -1;
    }
  }

  public final void showRewardAd(Activity activity, String place, boolean force, RewardedAdCallback adCallback) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(place, "place");
    Intrinsics.checkNotNullParameter(adCallback, "adCallback");
    // With ads off and no force, the held hint ad is dropped instead of shown.
    if (!force && !AdConfig.adsEnabled) {
      resetHintAd(place);
      return;
    }
    // A destroyed or finishing activity gets nothing shown, and the held ad and index are kept.
    if (!activity.isDestroyed() && !activity.isFinishing()) {
      if (!Intrinsics.areEqual(place, "hint")) {
        return;
      }
      if (rewardedAd != null) {
        RewardedAd rewardedAd2 = rewardedAd;
        if (rewardedAd2 != null && rewardedAd2.isLoaded()) {
          if (AdIdSettings.loggingEnabled && hintAdIndex >= 0 && hintAdIndex < hintAdUnitIds.size()) {
            AdLogger.logShow(Intrinsics.stringPlus("in ", hintAdUnitIds.get(hintAdIndex)));
          }
          rewardedAd.show(activity, adCallback);
        }
        // The reference and index are cleared even when the ad was not loaded yet, so the next
        // loadAd begins a new chain at index 0.
        rewardedAd = null;
        hintAdIndex = -1;
        return;
      }
      resetHintAd("hint");
    }
  }

  // Loads the next hint ad unit in order; resets once every id has been tried.
  public final void loadNextHintAd(String place) {
    // With three ids the index goes -1 to 0, 0 to 1, 1 to 2; at 2 the test 2 < 2 fails and
    // resetHintAd sets it back to -1.
    if (hintAdIndex < hintAdUnitIds.size() - 1 && hintAdIndex >= -1) {
      int i = hintAdIndex + 1;
      hintAdIndex = i;
      if (AdIdSettings.loggingEnabled && i >= 0 && i < hintAdUnitIds.size()) {
        AdLogger.logLoad(Intrinsics.stringPlus("in ", hintAdUnitIds.get(hintAdIndex)));
      }
      WeakReference<Context> weakReference = ContextHolder.contextRef;
      // The context comes from the weak reference when it is still alive, else from the
      // application instance; checkNotNull throws if both are missing.
      Context context = weakReference == null ? null : weakReference.get();
      if (context == null) {
        PaintingApplication.AppInfo appInfo = PaintingApplication.AppInfo;
        context = appInfo.getInstance();
        Intrinsics.checkNotNull(context);
      }
      rewardedAd = new RewardedAd(context, hintAdUnitIds.get(hintAdIndex));
      // Every load uses the same static callback, which is where failures advance the chain.
      RewardedAdLoadCallback adLoadCallback = rewardedCallback;
      AdRequest.Builder builder = new AdRequest.Builder();
      rewardedAd.loadAd(builder.build(), adLoadCallback);
      return;
    }
    resetHintAd(place);
  }

  public static RewardedAdLoadCallback rewardedCallback = new RewardedAdLoadCallback() {
    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
      // The failed unit is logged before the index moves on. Each failure tries the next unit, so
      // one request can walk the whole list before giving up.
      if (AdIdSettings.loggingEnabled && RewardedHintAdManager.hintAdIndex >= 0 && hintAdIndex < hintAdUnitIds.size()) {
        AdLogger.logLoadFailed(Intrinsics.stringPlus("in ", hintAdUnitIds.get(hintAdIndex)));
      }
      RewardedHintAdManager.INSTANCE.loadNextHintAd("hint");
    }

    @Override
    public void onRewardedAdLoaded() {
    }

  };
}

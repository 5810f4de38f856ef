/*
 * Click handler for the continue button of a painting detail dialog. It first opens the painting
 * task screen for the dialog's task and dismisses the dialog. Then, if an activity is still
 * attached and the skip limiter allows an ad, it tries to show one. A placement using the max
 * source gets a reward ad; otherwise the first configured interstitial or native ad that shows is
 * used. A shown ad is recorded with the limiter, and the click event is logged on every click.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.model.PaintingTask;

import java.util.List;

public final class ContinueButtonListener implements View.OnClickListener {
    public final PaintingDetailDialogFragment fragment;
    public final FragmentActivity parentActivity;

    public ContinueButtonListener(PaintingDetailDialogFragment paintingWorksFragment, FragmentActivity hostActivity) {
        this.fragment = paintingWorksFragment;
        this.parentActivity = hostActivity;
    }

    @Override
    public final void onClick(View view) {
        PaintingDetailDialogFragment paintingWorksFragment = this.fragment;
        FragmentActivity hostActivity = this.parentActivity;
        PaintingTask paintingTask = paintingWorksFragment.paintingTask;
        // With no task there is no navigation, but the ad attempt and the click event below still
        // run.
        if (paintingTask != null) {
            paintingWorksFragment.startActivity(PaintingTaskActivity.createIntent(hostActivity, paintingTask.getId(), "my_works_continue"));
            paintingWorksFragment.dismiss();
        }
        // The activity is read again after dismissal; if the fragment is detached by then, no ad
        // is tried.
        FragmentActivity activity = paintingWorksFragment.getActivity();
        if (activity != null && AdSkipLimiter.shouldShowAd("ad_my_work_continue", true, activity)) {
            AdManager2 adManager = AdManager2.INSTANCE;
            // Set once an interstitial, native or reward ad has been shown.
            boolean adShown = false;
            if (!adManager.isMaxSource("my_work_continue")) {
                List<AdWrapper> adWrappers = PaintingDetailDialogFragment.Companion.getAdConfigs();
                if (adManager.hasLoadedAd(adWrappers)) {
                    if (paintingWorksFragment.getActivity() != null) {
                        AdClickTrackingListener adClickTrackingListener = new AdClickTrackingListener(null, "my_work_continue");
                        // Wrappers are tried in list order and the first one that shows ends the
                        // loop; wrapper types other than the two checked below are skipped.
                        for (AdWrapper adWrapper : adWrappers) {
                            String str = adWrapper.adType;
                            if (Intrinsics.areEqual(str, "admob_ins_ad")) {
                                if (AdController.Holder.INSTANCE.showInterstitial(adWrapper.adUnitId, adClickTrackingListener)) {
                                    String adSuffix = adManager.getAdSuffix("my_work_continue");
                                    // A missing suffix only skips the show event; the ad still
                                    // counts as shown.
                                    if (adSuffix != null) {
                                        AnalyticsHelper.logEvent("adType", "admob", AnalyticsHelper.concat("Inter", adSuffix, "_Show"));
                                    }
                                    adShown = true;
                                    break;
                                }
                            } else if (Intrinsics.areEqual(str, "admob_native_ad")) {
                                if (AdController.Holder.INSTANCE.showNative(paintingWorksFragment.getActivity(), adWrapper.adUnitId, FullScreenAdActivity.createIntent(paintingWorksFragment.getActivity(), adWrapper.adUnitId), false)) {
                                    adShown = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                RewardAdManager rewardAdManager = RewardAdManager.INSTANCE;
                if (rewardAdManager.isPlaceReady("my_work_continue")) {
                    rewardAdManager.showAd("my_work_continue", false);
                    adShown = true;
                }
            }
            // Only ads that were actually shown are recorded with the limiter, so attempts that
            // showed nothing leave it unchanged.
            if (adShown) {
                AdSkipLimiter.recordAdShown("ad_my_work_continue");
            }
        }
        AnalyticsHelper.logEvent("button", "continue", AnalyticsHelper.concat("MyWorks", paintingWorksFragment.getWindowSuffix(), "_onClick"));
    }
}

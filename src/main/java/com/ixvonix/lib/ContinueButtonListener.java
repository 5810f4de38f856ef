package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.model.PaintingTask;

import java.util.List;

/**
 * Handles the MyWorks continue button: opens the selected task, may then show an ad, and always
 * logs the click.
 */
public final class ContinueButtonListener implements View.OnClickListener {
    public final PaintingWorksFragment fragment;
    public final HostActivity parentActivity;

    public ContinueButtonListener(PaintingWorksFragment paintingWorksFragment, HostActivity hostActivity) {
        this.fragment = paintingWorksFragment;
        this.parentActivity = hostActivity;
    }

    @Override
    public final void onClick(View view) {
        PaintingWorksFragment paintingWorksFragment = this.fragment;
        HostActivity hostActivity = this.parentActivity;
        PaintingTask paintingTask = paintingWorksFragment.selectedTask;
        // With no selected task nothing opens and the dialog stays, but the ad attempt and the
        // click log still run.
        if (paintingTask != null) {
            paintingWorksFragment.startActivity(PaintingTaskActivity.createIntent(hostActivity, paintingTask.getId(), "my_works_continue"));
            paintingWorksFragment.dismiss();
        }
        // A fragment with no activity skips the whole ad step.
        HostActivity activity = paintingWorksFragment.getActivity();
        if (activity != null && CoinManager.canShowAd("ad_my_work_continue", true, activity)) {
            AdManager adManager = AdManager.INSTANCE;
            // Set once an interstitial, native or reward ad has been shown.
            boolean adShown = false;
            // Placements that prefer a reward ad never look at the wrapper list.
            if (!adManager.prefersRewardAd("my_work_continue")) {
                List<AdWrapper> adWrappers = PaintingWorksFragment.AD_WRAPPERS;
                if (adManager.hasLoadedAd(adWrappers)) {
                    if (paintingWorksFragment.getActivity() != null) {
                        AdClickTrackingListener adClickTrackingListener = new AdClickTrackingListener(null, "my_work_continue");
                        // Wrappers are tried in list order; the first one that actually shows ends
                        // the loop, and other types are skipped.
                        for (AdWrapper adWrapper : adWrappers) {
                            String str = adWrapper.type;
                            if (Intrinsics.areEqual(str, "admob_ins_ad")) {
                                if (AdController.Holder.INSTANCE.showInterstitial(adWrapper.id, adClickTrackingListener)) {
                                    String adSuffix = adManager.getAdSuffix("my_work_continue");
                                    // Without a suffix no event is logged, but the ad still counts
                                    // as shown.
                                    if (adSuffix != null) {
                                        EventOutlines.logEvent("adType", "admob", EventOutlines.concat("Inter", adSuffix, "_Show"));
                                    }
                                    adShown = true;
                                    break;
                                }
                            } else if (Intrinsics.areEqual(str, "admob_native_ad")) {
                                if (AdController.Holder.INSTANCE.showNative(paintingWorksFragment.getActivity(), adWrapper.id, FullScreenAdActivity.createIntent(paintingWorksFragment.getActivity(), adWrapper.id), false)) {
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
                    // Counted as shown as soon as the place is ready; the result of the show call
                    // is not checked.
                    AdExtensions.showRewardAdDefault(rewardAdManager, "my_work_continue", false, 2, null);
                    adShown = true;
                }
            }
            // The placement is marked only after an ad was really shown.
            if (adShown) {
                CoinManager.markShown("ad_my_work_continue");
            }
        }
        EventOutlines.logEvent("button", "continue", EventOutlines.buildEventName(paintingWorksFragment, EventOutlines.newBuilder("MyWorks"), "_onClick"));
    }
}

/*
 * Countdown that waits for a rewarded ad to become ready so it can unlock content in an online
 * painting fragment. A tick that finds the ad ready shows it for the "unlock" place, hides the
 * loading indicator and cancels. When time runs out, onFinish shows the ad if it is ready by then;
 * if not, it shows a failure toast and logs an error event.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class UnlockCountDownTimer extends CountDownTimer {
    public final PaintingTaskOnlineFragment fragment;
    public final Activity activity;

    @Override
    public void onFinish() {
        // If the fragment is not resumed at the end, nothing is shown and the loading indicator is
        // left as it is.
        if (!fragment.isResumed()) {
            return;
        }
        fragment.showLoading(false);
        if (AdController.instance.isRewardAdReady(this.activity)) {
            AdManager2.INSTANCE.showRewardAd(this.activity, "unlock", false);
            Analytics.logEvent("RewardVideo_SpecialCard_show");
        } else {
            ToastHelper.makeText(this.activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            bundle.putString("type", "Ad is not ready");
            Analytics.logEvent("ErrorMessage_onCreate", bundle);
        }
        cancel();
    }

    @Override
    public void onTick(long j) {
        // cancel() only stops later ticks, so the readiness check below still runs on this tick.
        if (fragment.getActivity() != null && fragment.isResumed()) {
            if (AdController.instance.isRewardAdReady(this.activity)) {
                cancel();
            }
        }
        if (AdController.instance.isRewardAdReady(this.activity)) {
            AdManager2.INSTANCE.showRewardAd(this.activity, "unlock", false);
            Analytics.logEvent("RewardVideo_SpecialCard_show");
            fragment.showLoading(false);
            cancel();
        }
    }

    public UnlockCountDownTimer(PaintingTaskOnlineFragment onlineFragment, Activity activity, long j, long j2) {
        super(j, j2);
        this.fragment = onlineFragment;
        this.activity = activity;
    }
}

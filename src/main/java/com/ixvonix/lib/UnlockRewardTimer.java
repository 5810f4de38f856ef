/*
 * Countdown that waits for the reward ad at the unlock placement to become ready for a
 * PaintingTaskOnlineFragment. On each tick it shows the ad as soon as one is ready, clears the
 * fragment's loading state and stops the timer. When time runs out it does nothing unless the
 * fragment is resumed. In that case it clears loading and either shows a ready ad or tells the
 * user unlocking failed and logs an error event.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class UnlockRewardTimer extends CountDownTimer {

    public final PaintingTaskOnlineFragment fragment;

    public final Activity activity;

    public UnlockRewardTimer(PaintingTaskOnlineFragment fragment, Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.getActivity() != null && fragment.isResumed()
                && RewardAdManager.INSTANCE.isPlaceReady("unlock")) {
            cancel();
        }
        RewardAdManager rewardAdManager = RewardAdManager.INSTANCE;
        if (rewardAdManager.isPlaceReady("unlock")) {
            rewardAdManager.showAd("unlock", false);
            Analytics.logEvent("RewardVideo_SpecialCard_show");
            fragment.setLoading(false);
            cancel();
        }
    }

    @Override
    public void onFinish() {
        if (!fragment.isResumed()) {
            return;
        }
        fragment.setLoading(false);
        RewardAdManager rewardAdManager = RewardAdManager.INSTANCE;
        if (rewardAdManager.isPlaceReady("unlock")) {
            rewardAdManager.showAd("unlock", false);
            Analytics.logEvent("RewardVideo_SpecialCard_show");
        } else {
            // This branch runs only when no ad became ready in time; the toast and error event
            // record that outcome.
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail,
                    Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            bundle.putString("type", "Ad is not ready");
            Analytics.logEvent("ErrorMessage_onCreate", bundle);
        }
        cancel();
    }
}

/*
 * A Runnable that only calls loadAd on the held rewarded video, so the reload can be posted or
 * scheduled like any other task.
 */
package com.ixvonix.lib;

/**
 * Loads a rewarded video again after a failed load.
 */
public final class ReloadTask implements Runnable {
    public final MaxRewardedVideo rewardedVideo;

    public ReloadTask(MaxRewardedVideo rewardedVideo) {
        this.rewardedVideo = rewardedVideo;
    }

    @Override
    public void run() {
        rewardedVideo.loadAd();
    }
}

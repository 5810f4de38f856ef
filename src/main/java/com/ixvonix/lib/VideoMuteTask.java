/*
 * Reapplies the host's current videoMuted flag through applyMute each time it runs.
 */
package com.ixvonix.lib;

/**
 * Mute changer
 */
public class VideoMuteTask implements Runnable {

  public final VideoAdPresenter host;

  @Override
  public void run() {
    host.applyMute(host.videoMuted);
  }

  public VideoMuteTask(VideoAdPresenter host) {
    this.host = host;
  }
}

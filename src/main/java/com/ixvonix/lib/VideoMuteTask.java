package com.ixvonix.lib;

/**
 * Mute changer
 */
public class VideoMuteTask implements Runnable {

  public final BillingDataSource host;

  @Override
  public void run() {
    // Reads videoMuted when run, so the latest value applies.
    host.applyMute(host.videoMuted);
  }

  public VideoMuteTask(BillingDataSource host) {
    this.host = host;
  }
}

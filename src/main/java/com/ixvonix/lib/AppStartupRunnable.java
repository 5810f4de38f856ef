package com.ixvonix.lib;

import com.norsalix.art.PaintingApplication;

public final class AppStartupRunnable implements Runnable {

  public final PaintingApplication app;

  @Override
  public final void run() {
    // no stored version code means this is the first run
    PaintingApplication.firstLaunch = CommonUtils.getPrefInt("paint_app_version_code", 0) == 0;
    // Runs on the background dispatcher; firstLaunch is already set when the block starts.
    CommonUtils.launchDefault(AppScope.INSTANCE, AppDispatchers.background, null,
        new AppStartupBlock(app, null), 2, null);
  }

  public AppStartupRunnable(PaintingApplication app) {
    this.app = app;
  }
}

/*
 * Fullscreen ad controller that adds nothing to BaseFullscreenAdController and passes sdk,
 * activity and environment straight through.
 */
package com.ixvonix.lib;

import com.applovin.adview.AppLovinFullscreenActivity;

public class FullscreenAdController extends BaseFullscreenAdController {

  public FullscreenAdController(AdSdk sdk, AppLovinFullscreenActivity fullscreenActivity,
      AppEnvironment environment) {
    super(sdk, fullscreenActivity, environment);
  }

}

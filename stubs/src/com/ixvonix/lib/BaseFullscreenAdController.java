/* Stand-in: AppLovin SDK fullscreen ad presenter base (internals, not served); the constructor
   FullscreenAdController (a copy) calls. */
package com.ixvonix.lib;

import com.applovin.adview.AppLovinFullscreenActivity;

public abstract class BaseFullscreenAdController {
    public final AdSdk sdk;
    public final AppLovinFullscreenActivity activity;
    public final AppEnvironment environment;

    public BaseFullscreenAdController(AdSdk sdk, AppLovinFullscreenActivity activity, AppEnvironment environment) {
        this.sdk = sdk;
        this.activity = activity;
        this.environment = environment;
    }
}

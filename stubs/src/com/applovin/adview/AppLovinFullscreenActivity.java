/* Stand-in: AppLovin SDK AppLovinFullscreenActivity (not served): the activity FullscreenAdController (a copy) is made for. */
package com.applovin.adview;

import android.app.Activity;

/**
 * Empty; AppLovin's activity shows the full-screen ad.
 */
public class AppLovinFullscreenActivity extends Activity {}

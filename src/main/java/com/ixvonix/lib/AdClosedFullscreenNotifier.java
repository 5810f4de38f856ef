/*
 * Tells an ad view event listener that an ad's fullscreen view closed, passing the ad after
 * JsonReader.resolveAd together with the ad view. Any Throwable from that call is caught and
 * logged, so a failing listener does not propagate out of whoever runs this task.
 */
package com.ixvonix.lib;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;

public final class AdClosedFullscreenNotifier implements Runnable
{
    public final AppLovinAdViewEventListener listener;
    public final AppLovinAd ad;
    public final AppLovinAdView adView;

    public AdClosedFullscreenNotifier( AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView )
    {
        this.listener = listener;
        this.ad = ad;
        this.adView = adView;
    }

    @Override
    public void run()
    {
        try
        {
            listener.adClosedFullscreen( JsonReader.resolveAd( ad ), adView );
        }
        catch ( Throwable th )
        {
            SdkLogger.error( "ListenerCallbackInvoker", "Unable to notify ad event listener about fullscreen closed event", th );
        }
    }
}

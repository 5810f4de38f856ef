/* Stand-in: Facebook Audience Network NativeBannerAd (not served); AdDestroyTask (the app's) destroys it. A
   stand-in ad holds nothing to release. */
package com.facebook.ads;

public class NativeBannerAd {
    public void destroy() {}
}

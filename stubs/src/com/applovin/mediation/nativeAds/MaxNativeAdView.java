/* Stand-in: AppLovin MAX native-ad view (not served): a plain view, as the banner stand-ins are; AdContainerSizer
   (the app's) sizes the container it sits in. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}

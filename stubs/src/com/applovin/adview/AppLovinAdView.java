/* Stand-in: AppLovin SDK public AppLovinAdView (not served): a plain view, as the banner stand-ins are. */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

public class AppLovinAdView extends FrameLayout {
    public AppLovinAdView(Context context) {
        super(context);
    }
}

/* Stand-in: Facebook Audience Network banner AdView (not served): a plain view; destroy drops its content.
   AdDestroyTask (the app's) destroys it. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}

/* Stand-in: unidentified holder of the view that the orphan ViewTargetClickListener clicks. */
package com.ixvonix.lib;

import android.view.View;

public class ClickableTarget {
    public View clickableView;
}

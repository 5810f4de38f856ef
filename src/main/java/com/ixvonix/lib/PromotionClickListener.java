/*
 * One shared, stateless listener that starts the hints store activity by class name, resolved
 * within the clicked view's package and started from the view's own context.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

/** The in-app purchase promotion card: opens the hints store. */
public final class PromotionClickListener implements View.OnClickListener {
    public static final PromotionClickListener INSTANCE = new PromotionClickListener();

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent().setClassName(view.getContext(), "com.norsalix.art.activity.HintsStoreActivity"));
    }
}

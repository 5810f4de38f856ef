/*
 * Reads the current position from the navigator's tracker, subtracts one and navigates to the item
 * the provider returns at that index.
 */
package com.ixvonix.lib;

import android.view.View;

/** Moves to the previous item when clicked. */
public class PreviousClickListener implements View.OnClickListener {

    public final ViewNavigator navigator;
    public final ItemProvider items;

    public PreviousClickListener(ViewNavigator navigator, ItemProvider items) {
        this.navigator = navigator;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        int previous = navigator.getPositionTracker().getCurrentPosition() - 1;
        // At position 0 the target index is -1, so the click does nothing.
        if (previous >= 0) {
            navigator.navigateTo(items.getItem(previous));
        }
    }
}

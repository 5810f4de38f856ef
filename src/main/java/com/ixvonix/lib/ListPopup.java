/*
 * Contract for a popup that displays a ListView and can be shown, dismissed and asked whether it
 * is showing.
 */
package com.ixvonix.lib;

import android.widget.ListView;

public interface ListPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}

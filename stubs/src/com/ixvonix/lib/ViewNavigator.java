/* Stand-in: the month navigation of material's MaterialCalendar (package-private in every served material) as the copy
   PreviousClickListener calls it: the tracker of the shown position and a move to an item. */
package com.ixvonix.lib;

public interface ViewNavigator {
    PositionTracker getPositionTracker();

    void navigateTo(Object item);

    interface PositionTracker {
        int getCurrentPosition();
    }
}

/* Stand-in: the page source of material's MaterialCalendar (MonthsPagerAdapter, package-private in every served
   material) as the copy PreviousClickListener calls it: the item at a position. */
package com.ixvonix.lib;

public interface ItemProvider {
    Object getItem(int position);
}

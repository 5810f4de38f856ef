/*
 * Holds four fixed integer ids, named for card view styles, as public constants.
 */
package com.ixvonix.lib;

public final class CardViewStyles {

    public static final int Base_CardView = 2131820559;

    public static final int CardView;

    public static final int CardView_Dark = 2131820779;

    public static final int CardView_Light = 2131820780;

    static {
        CardView = 2131820778;
    }
}

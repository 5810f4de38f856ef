package com.ixvonix.lib;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

/**
 * Spinner adapter with a theme for the views of its drop-down list.
 */
public interface DropDownThemeAdapter extends SpinnerAdapter {

    /**
     * Sets the theme for the drop-down views; the getter reads it back.
     */
    void setDropDownViewTheme(Resources.Theme theme);

    Resources.Theme getDropDownViewTheme();
}

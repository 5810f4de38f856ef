package com.ixvonix.lib;

import android.view.Menu;

/**
 * An object for managing the items within a {@link Menu}.
 *
 */
public interface AppMenu extends Menu
{}

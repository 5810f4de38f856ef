package com.ixvonix.lib;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * The constructor ignores all of its arguments and keeps no state.
 */
@Deprecated
public class AdRequestConfig {
    public AdRequestConfig(Date date, n90 option, Set<String> set, boolean flag, Location location) {
    }
}

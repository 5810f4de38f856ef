/*
 * Declares a deprecated class whose constructor takes a date, a gender option, a string set, a
 * flag and a location but keeps none of them.
 */
package com.ixvonix.lib;

import android.location.Location;
import com.google.ads.AdRequest;

import java.util.Date;
import java.util.Set;

@Deprecated
public class AdRequestConfig {
    public AdRequestConfig(Date date, AdRequest.Gender option, Set<String> set, boolean flag, Location location) {
    }
}

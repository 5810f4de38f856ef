/*
 * Each ad source implements this; callers ask for an ad by place name within an activity.
 */
package com.ixvonix.lib;

import android.app.Activity;

/**
 * A source of ads by place ("hint", "unlock", "continue", ...).
 */
public interface AdManager {
    void loadAd(Activity activity, String place, boolean start, boolean force);
}

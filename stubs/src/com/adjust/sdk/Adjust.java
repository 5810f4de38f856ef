/* Stand-in for the Adjust attribution SDK (not served): the session calls the app makes. */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    /**
     * Only logs, where Adjust's SDK resumes session tracking.
     */
    public static void onResume() {
        Log.d("Adjust", "session resumed");
    }

    public static void onPause() {
        Log.d("Adjust", "session paused");
    }
}

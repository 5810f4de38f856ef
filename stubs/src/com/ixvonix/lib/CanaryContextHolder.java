/* Stand-in: BlockCanary's holder of the app context and its configuration (not served), which
   BlockCanaryController (the app's) sets and LooperMonitor reads. */
package com.ixvonix.lib;

import android.content.Context;

public final class CanaryContextHolder {
    public static Context applicationContext;
    public static BlockCanaryContext canaryContext;
}

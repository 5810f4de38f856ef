/* Stand-in: AppLovin SDK logger (internals, not served); writes to android.util.Log. */
package com.ixvonix.lib;

import android.util.Log;

public class SdkLogger {
    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}

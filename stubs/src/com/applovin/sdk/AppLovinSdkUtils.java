/* Stand-in: AppLovin SDK public AppLovinSdkUtils (not served); runOnUiThread posts to the main looper. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdkUtils {
    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even on the main thread, so the runnable waits for the next loop turn; the
        // AppLovin SDK runs it at once when already there.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

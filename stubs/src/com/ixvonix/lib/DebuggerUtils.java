/* Stand-in: AppLovin MAX debugger helper (internals, not served) that CommunicatorActivity (a copy) asks:
   the app is live when it is not a debuggable build. */
package com.ixvonix.lib;

import android.content.Context;

public final class DebuggerUtils {
    public static boolean isLive(Context context) {
        return ConfigReader.read(context).debugMode == 0;
    }
}

/* Stand-in: AppLovin SDK app-config reader (internals, not served) that CleartextTrafficConfig (a copy) asks for
   debugMode: 1 in a debuggable build of the app, 0 otherwise. */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class ConfigReader {
    public final int debugMode;

    private ConfigReader(int debugMode) {
        this.debugMode = debugMode;
    }

    public static ConfigReader read(Context context) {
        return new ConfigReader((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0);
    }
}

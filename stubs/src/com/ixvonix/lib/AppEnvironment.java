/* Stand-in: AppLovin SDK core object (internals, not served); the members the copied AppLovin tasks and
   listeners (LoggingTask, SdkReconnectListener, DialogController) use. */
package com.ixvonix.lib;

import android.content.Context;

public class AppEnvironment {
    public static Context applicationContext;
    public final SdkLogger logger = new SdkLogger();
    public final Object initLock = new Object();
    public boolean initialized;
    public ConnectivityReceiver connectivityReceiver;

    public void reinitialize() {
        initialized = true;
    }

    public String getString(String key) {
        return key;
    }
}

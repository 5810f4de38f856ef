/* Stand-in: AppLovin in-process broadcast manager (internals, not served); a synchronous send that
   delivers to nobody, since no receiver registers with it here. */
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.Intent;
import java.util.Map;

public class AppLovinBroadcastManager {
    private static AppLovinBroadcastManager instance;

    public static synchronized AppLovinBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinBroadcastManager();
        }
        return instance;
    }

    public boolean sendBroadcastSync(Intent intent, Map<String, Object> extras) {
        return false;
    }
}

/* Stand-in: AppLovin SDK core object (internals, not served); the members the copied AppLovin tasks and
   listeners (LoggingTask, SdkReconnectListener, DialogController, CleartextTrafficConfig, JsonPostTask,
   RequestCounter) use. */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

    /* The application context as CleartextTrafficConfig names it. */
    public static Context context;
    /* The settings the SDK was given (none here); a boolean setting not given is off. */
    public final Map<String, Object> settings = new HashMap<>();
    /* The query parameters sent with each request (none unless given). */
    public final Map<String, String> requestParameters = new HashMap<>();
    public final Tokens tokens = new Tokens();
    public final TaskManager taskManager = new TaskManager();
    public final SettingsManager settingsManager = new SettingsManager();

    public boolean getSetting(String key) {
        return Boolean.TRUE.equals(settings.get(key));
    }

    /* The user id the app sets (none by default) and two random tokens made once per SDK instance. */
    public static final class Tokens {
        public String cuid;
        public final String compassRandomToken = UUID.randomUUID().toString();
        public final String applovinRandomToken = UUID.randomUUID().toString();
    }

    /* The SDK's own preferences in the application context (none before the context is set). */
    public static final class SettingsManager {
        public final SharedPreferences sharedPreferences = applicationContext == null ? null
                : applicationContext.getSharedPreferences("com.applovin.sdk.preferences", Context.MODE_PRIVATE);
    }
}

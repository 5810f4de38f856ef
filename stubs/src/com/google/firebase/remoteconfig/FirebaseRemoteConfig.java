/*
 * Stand-in for Firebase Remote Config (not served). There is no config server: a key has the
 * default the app registered until a fetch activates a value for it.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;
    private final ConfigGetParameterHandler parameterReader = new ConfigGetParameterHandler();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            // Made even without a FirebaseApp, unlike Firebase, which needs the default app
            // initialized.
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public ConfigGetParameterHandler getParameterReader() {
        return parameterReader;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored here; Firebase applies them to later fetches.
        return new Task<>(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            parameterReader.defaultsCache.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Task<>(null);
    }

    /** Nothing is fetched, so nothing new is activated: the result is false. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(false);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        if (parameterReader.activatedCache.containsKey(key)) {
            return new FirebaseRemoteConfigValue(VALUE_SOURCE_REMOTE);
        }
        return new FirebaseRemoteConfigValue(
                parameterReader.defaultsCache.containsKey(key) ? VALUE_SOURCE_DEFAULT : VALUE_SOURCE_STATIC);
    }
}

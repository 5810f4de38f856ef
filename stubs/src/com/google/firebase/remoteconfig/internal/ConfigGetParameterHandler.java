/*
 * Stand-in for Firebase Remote Config's internal parameter handler (not served): the activated
 * and default values by key, and the boolean patterns that getBoolean uses.
 */
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class ConfigGetParameterHandler {
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final Map<String, String> activatedCache = new ConcurrentHashMap<>();
    public final Map<String, String> defaultsCache = new ConcurrentHashMap<>();

    public static String getCachedString(Map<String, String> cache, String key) {
        return cache.get(key);
    }

    public static Long getCachedLong(Map<String, String> cache, String key) {
        String value = cache.get(key);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Map<String, String> getCachedConfigs(Map<String, String> cache) {
        return new HashMap<>(cache);
    }

    /** Tells that an activated value was read; no personalization listeners are kept here. */
    public void notifyListeners(String key, Map<String, String> configs) {
        Log.d("FirebaseRemoteConfig", "activated value read: " + key);
    }

    public static void logMissingValue(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}

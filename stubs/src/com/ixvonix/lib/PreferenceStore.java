/* Stand-in: AppLovin SDK shared-preferences helper (internals, not served) that RequestCounter (a copy) reads and
   writes through; a missing key, or one of another type, reads as the default. */
package com.ixvonix.lib;

import android.content.SharedPreferences;

public final class PreferenceStore {
    public static <T> T get(String key, T defaultValue, Class<T> type, SharedPreferences preferences) {
        Object value = preferences.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public static <T> void put(String key, T value, SharedPreferences preferences, SharedPreferences.Editor editor) {
        SharedPreferences.Editor target = editor != null ? editor : preferences.edit();
        if (value instanceof Boolean) {
            target.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            target.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            target.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            target.putFloat(key, (Float) value);
        } else {
            target.putString(key, value == null ? null : value.toString());
        }
        if (editor == null) {
            target.apply();
        }
    }
}

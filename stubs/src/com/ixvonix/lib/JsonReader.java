/* Stand-in: AppLovin SDK JSON helpers (internals, not served), under the name the AppLovin copies
   CleartextTrafficConfig, RequestCounter and AdClosedFullscreenNotifier give them (the app's LoganSquare
   mappers' JsonReader is jackson's JsonParser). A value that is missing or of another type gives the default. */
package com.ixvonix.lib;

import com.applovin.sdk.AppLovinAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JsonReader {
    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue, AppEnvironment environment) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value != null ? value : defaultValue;
    }

    public static String getString(JSONObject json, String key, String defaultValue, AppEnvironment environment) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static List getList(JSONObject json, String key, List defaultValue, AppEnvironment environment) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }

    public static int getInt(JSONObject json, String key, int defaultValue, AppEnvironment environment) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static void putInt(JSONObject json, String key, int value, AppEnvironment environment) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            environment.logger.warn("JsonUtils", "Failed to put int property for key = " + key, e);
        }
    }

    public static AppLovinAd resolveAd(AppLovinAd ad) {
        return SdkUtils.resolveAd(ad);
    }
}

/* Stand-in: AppLovin SDK ad-unwrapping helper (internals, not served) that RewardNotifier (a copy) calls, and
   the JSON put JsonPostTask (a copy) calls. */
package com.ixvonix.lib;

import com.applovin.sdk.AppLovinAd;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkUtils {
    public static AppLovinAd resolveAd(AppLovinAd ad) {
        return ad;
    }

    public static void putString(JSONObject json, String key, String value, AppEnvironment environment) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            environment.logger.warn("JsonUtils", "Failed to put String property for key = " + key, e);
        }
    }
}

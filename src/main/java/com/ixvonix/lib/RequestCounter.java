/*
 * Keeps per-name request counts in one JSON object that is loaded from shared preferences at
 * construction. The whole object is written back on every increment. incrementCount holds the lock
 * across read, update, save and read-back, so concurrent calls for one name each add exactly one.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCounter {
   public final JSONObject counters;
   public final Object lock = new Object();
   public final AppEnvironment sdk;

   public RequestCounter(AppEnvironment sdk) {
      this.sdk = sdk;
      PreferenceSetting<String> setting = PreferenceSetting.REQUEST_TRACKER_COUNTER;
      String json = PreferenceStore.get("com.applovin.sdk.request_tracker.counter", "{}", String.class, sdk.settingsManager.sharedPreferences);
      // Starting from an empty object means an unparsable stored string is logged and counting
      // restarts from zero instead of failing construction.
      JSONObject parsed = new JSONObject();

      try {
         parsed = new JSONObject(json);
      } catch (JSONException e) {
         sdk.logger.logError("JsonUtils", AnalyticsHelper.concat("Failed to convert JSON string '", json, "' to JSONObject"), e);
      }

      this.counters = parsed;
   }

   public Integer incrementCount(String name) {
      synchronized(this.lock) {
         // Example: stored {"a":2} makes incrementCount("a") save and return 3; a name not yet
         // present starts at 1.
         if(this.counters.has(name)) {
            int count = JsonReader.getInt(this.counters, name, 0, this.sdk);
            JsonReader.putInt(this.counters, name, count + 1, this.sdk);
         } else {
            JsonReader.putInt(this.counters, name, 1, this.sdk);
         }

         AppEnvironment environment = this.sdk;
         PreferenceSetting setting = PreferenceSetting.REQUEST_TRACKER_COUNTER;
         String json = this.counters.toString();
         SharedPreferences preferences = environment.settingsManager.sharedPreferences;
         PreferenceStore.put(setting.key, json, preferences, null);
         // Read back after saving, so the returned count is the one just persisted.
         return JsonReader.getInt(this.counters, name, 0, this.sdk);
      }
   }
}

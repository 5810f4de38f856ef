/*
 * Reads a cleartext traffic setting from JSON once, into final fields. debugEnabled follows
 * ConfigReader's debug mode. A cleartext_traffic object sets cleartextOverride, supplies
 * description and lets a domains list decide cleartextPermitted. Without that object, override is
 * false, description is empty and permission comes from StringUtils.isCleartextPermitted(null)
 * alone.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CleartextTrafficConfig {

   public final boolean cleartextOverride;

   public final boolean cleartextPermitted;

   public final String description;
   public final boolean debugEnabled;

   public CleartextTrafficConfig(JSONObject json, AppEnvironment appEnvironment) {
      Objects.requireNonNull(appEnvironment);
      boolean enabled = false;
      // Any non-zero debugMode counts as enabled, and it is read through the static
      // AppEnvironment.context rather than the argument.
      if (ConfigReader.read(AppEnvironment.context).debugMode != 0) {
         enabled = true;
      }
      this.debugEnabled = enabled;
      JSONObject cleartextTraffic = JsonReader.getJSONObject(json, "cleartext_traffic", null, appEnvironment);
      if (cleartextTraffic != null) {
         boolean permitted = true;
         this.cleartextOverride = true;
         this.description = JsonReader.getString(cleartextTraffic, "description", "", appEnvironment);
         // Permitted when allowed globally, otherwise only when a non-empty domain list allows it for every domain
         if (!StringUtils.isCleartextPermitted(null)) {
            List domains = JsonReader.getList(cleartextTraffic, "domains", new ArrayList(), appEnvironment);
            // A missing domains key falls back to an empty list, so it refuses cleartext just as
            // an explicit empty list does.
            if (domains.size() > 0) {
               Iterator iterator = domains.iterator();

               while (iterator.hasNext()) {
                  // Stops at the first refused domain: for ["a","b"] with "a" refused, "b" is
                  // never checked and the result is false.
                  if (!StringUtils.isCleartextPermitted((String) iterator.next())) {
                     permitted = false;
                     break;
                  }
               }
            } else {
               permitted = false;
            }

            this.cleartextPermitted = permitted;
         } else {
            this.cleartextPermitted = permitted;
         }
      } else {
         this.cleartextOverride = false;
         this.description = "";
         this.cleartextPermitted = StringUtils.isCleartextPermitted(null);
      }

   }
}

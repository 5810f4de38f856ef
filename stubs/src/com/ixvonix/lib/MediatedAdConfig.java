/* Stand-in: AppLovin MAX mediated-ad config base (internals, not served) that RemoteAdConfig (a copy) extends;
   the copy calls it AdConfig, a name the app's own ad switches hold. */
package com.ixvonix.lib;

import org.json.JSONObject;

public abstract class MediatedAdConfig {
    public final AppEnvironment environment;
    public final InterstitialAdWrapper wrapper;
    private final JSONObject adJson;
    private final JSONObject responseJson;

    public MediatedAdConfig(JSONObject adJson, JSONObject responseJson, InterstitialAdWrapper wrapper, AppEnvironment environment) {
        this.adJson = adJson;
        this.responseJson = responseJson;
        this.wrapper = wrapper;
        this.environment = environment;
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }

    public abstract MediatedAdConfig createChild(InterstitialAdWrapper wrapper);
}

/*
 * MediatedAdConfig that shares its result reference and loaded flag with every child it creates:
 * the public constructor makes fresh atomics, while the copy constructor used by createChild
 * reuses the parent's, so a result stored through any config in the chain is visible to all of
 * them. The busy flag is new for each instance.
 */
package com.ixvonix.lib;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class RemoteAdConfig extends MediatedAdConfig {
    public final AtomicBoolean busy = new AtomicBoolean();
    public final AtomicBoolean loadedFlag;
    public final AtomicReference<AdResult> resultRef;

    public RemoteAdConfig(RemoteAdConfig remoteAdConfig, InterstitialAdWrapper interstitialAdWrapper) {
        super(remoteAdConfig.getAdJson(), remoteAdConfig.getResponseJson(), interstitialAdWrapper, remoteAdConfig.environment);
        this.resultRef = remoteAdConfig.resultRef;
        this.loadedFlag = remoteAdConfig.loadedFlag;
    }

    @Override
    public MediatedAdConfig createChild(InterstitialAdWrapper interstitialAdWrapper) {
        return new RemoteAdConfig(this, interstitialAdWrapper);
    }

    public RemoteAdConfig(JSONObject adJson, JSONObject responseJson, AppEnvironment appEnvironment) {
        super(adJson, responseJson, null, appEnvironment);
        this.resultRef = new AtomicReference<>();
        this.loadedFlag = new AtomicBoolean();
    }
}

/*
 * Shared gate around Audience Network SDK initialization. The first request starts it, requests
 * that arrive while it runs are queued, and requests after a success are answered at once. Callers
 * go through the lazily created static instance, whose initializing and initialized flags and
 * pending callback list decide which path a call takes. The SDK reports back to onInitialized,
 * which settles the flags and drains the queue.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;

public class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {
    public static AudienceNetworkInitializer instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AudienceNetworkInitializer getInstance() {
        if (instance == null) {
            instance = new AudienceNetworkInitializer();
        }
        return instance;
    }

    public boolean initializing = false;
    public boolean initialized = false;
    public ArrayList<InitCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Wraps the single placement in a list and hands it to the shared instance.
     */
    public void initialize(Context context, String placementID, InitCallback listener) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(placementID);
        AudienceNetworkInitializer.getInstance().initializeWithPlacements(context, strings, listener);
    }

    /**
     * There are three paths. If a run is in progress, the listener is queued; if an earlier run
     * succeeded, onSuccess is called at once; otherwise the run is marked started, the listener
     * queued and the SDK started. After a failure initialized stays false, so the next call starts
     * a fresh attempt.
     */
    public void initializeWithPlacements(Context context, ArrayList<String> placements, InitCallback listener) {
        if (initializing) {
            pendingCallbacks.add(listener);
            return;
        }
        if (initialized) {
            listener.onSuccess();
            return;
        }
        initializing = true;
        AudienceNetworkInitializer.getInstance().pendingCallbacks.add(listener);
        AudienceNetworkAds
                .buildInitSettings(context)
                .withMediationService("GOOGLE:6.3.0.0")
                .withPlacementIds(placements)
                .withInitListener(this)
                .initialize();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        initializing = false;
        // Only a successful result marks the SDK ready; a failure leaves both flags false.
        initialized = initResult.isSuccess();
        // Every queued callback gets the same result. The queue is emptied first, so no callback
        // fires twice and a callback that starts a new initialization queues for that one.
        ArrayList<InitCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (InitCallback listener : callbacks) {
            if (initResult.isSuccess()) {
                listener.onSuccess();
            } else {
                listener.onFailure(initResult.getMessage());
            }
        }
    }

    public interface InitCallback {
        void onSuccess();

        void onFailure(String message);
    }
}

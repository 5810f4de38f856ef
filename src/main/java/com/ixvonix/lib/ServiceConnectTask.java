/*
 * Completes a service connection for its owner: under the owner's lock it clears the connecting
 * flag and, if the client is not yet connected, installs the bound service on the client and
 * notifies it.
 */
package com.ixvonix.lib;

import java.util.Objects;

public final class ServiceConnectTask implements Runnable {
    public final ServiceConnectionOwner owner;
    public final RemoteMeasurementService binder;

    public ServiceConnectTask(ServiceConnectionOwner connectionOwner, RemoteMeasurementService service) {
        this.owner = connectionOwner;
        binder = service;
    }

    @Override
    public final void run() {
        synchronized (owner) {
            owner.connecting = false;
            ConditionalPropertyClient client = owner.client;
            // A client that is already connected keeps its current service; only the flag is
            // cleared.
            if (!client.isConnected()) {
                client.runtime.getLogger().verbose.log("Connected to service");
                client.checkState();
                Objects.requireNonNull(binder, "null reference");
                client.service = binder;
                client.onServiceConnected();
                client.notifyConnected();
            }
        }
    }
}

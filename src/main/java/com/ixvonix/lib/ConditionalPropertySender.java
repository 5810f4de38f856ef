/*
 * Runnable that hands one conditional user property and its metadata to the client's remote
 * measurement service. If the client has no service yet, it logs an error and drops the data.
 * Otherwise it sends the property and then tells the client the service was used.
 */
package com.ixvonix.lib;

import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzp;

import java.util.Objects;

public final class ConditionalPropertySender implements Runnable {
    public final ConditionalPropertyClient client;
    public final zzp metadata;
    public final boolean omitProperty;
    public final zzaa property;

    public ConditionalPropertySender(ConditionalPropertyClient conditionalPropertyClient, zzp metadata, boolean omitProperty, zzaa property, zzaa otherProperty) {
        this.client = conditionalPropertyClient;
        this.metadata = metadata;
        this.omitProperty = omitProperty;
        this.property = property;
    }

    @Override
    public final void run() {
        RemoteMeasurementService service = this.client.service;
        if (service == null) {
            this.client.appContext.getLogger().error.log("Discarding data. Failed to send conditional user property to service");
            return;
        }
        Objects.requireNonNull(this.metadata, "null reference");
        // When omitProperty is set, null is sent in place of the property; the metadata is sent
        // either way.
        this.client.sendConditionalProperty(service, this.omitProperty ? null : this.property, this.metadata);
        this.client.markServiceUsed();
    }
}

/* Stand-in: Play services measurement event-bundling request (internals, not served) that BundleDataTask (a copy)
   enqueues; no measurement service is bound here, so the receiver gets an empty bundle of bytes. */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.measurement.internal.zzas;

public class EventBundleRequest implements Runnable {
    public final MeasurementServiceClient client;
    public final zzas event;
    public final String appId;
    public final zzs receiver;

    public EventBundleRequest(MeasurementServiceClient client, zzas event, String appId, zzs receiver) {
        this.client = client;
        this.event = event;
        this.appId = appId;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        client.core.getLogger().warning.log("Discarding data. No service to bundle event for", appId);
        client.core.getUtils().sendByteArray(receiver, new byte[0]);
    }
}

/* Stand-in: Play services measurement service client (internals, not served); runs what LogEventTask and
   BundleDataTask (copies) enqueue, on the runtime they call core. */
package com.ixvonix.lib;

import com.google.android.gms.measurement.internal.zzp;

public class MeasurementServiceClient {
    public final AppContext core = new AppContext();

    public void checkOnWorkerThread() {}

    public void checkInitialized() {}

    public zzp getAppMetadata(boolean withSession) {
        return new zzp();
    }

    public void enqueue(Runnable request) {
        request.run();
    }
}

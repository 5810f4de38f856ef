/* Stand-in: Play services measurement user-properties request (internals, not served) that LogEventTask (a copy)
   enqueues; with no service bound it has nothing to fetch. */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.measurement.internal.zzp;

public class UserPropertiesRequest implements Runnable {
    public UserPropertiesRequest(MeasurementServiceClient client, String origin, String name, zzp metadata, boolean includeInternal, zzs receiver) {}

    @Override
    public void run() {}
}

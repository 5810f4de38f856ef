/* Stand-in: Play services AppMeasurementDynamiteService (not served); its runtime field a, which the copied
   runnables (EventUploadTask, LogEventTask, MeasurementEventInterceptor) reach. */
package com.google.android.gms.measurement.internal;

import com.ixvonix.lib.MeasurementRuntime;

public class AppMeasurementDynamiteService {
    public MeasurementRuntime a = new MeasurementRuntime();
}

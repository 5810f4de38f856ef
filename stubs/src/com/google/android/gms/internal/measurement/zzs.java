/* Stand-in: Play services measurement result-receiver binder zzs (not served); the copies pass it along and
   MeasurementUtils (a stand-in) delivers BundleDataTask's bytes to it. */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzs {
    void deliver(Bundle result) throws RemoteException;
}

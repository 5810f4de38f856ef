/* Stand-in: Play services measurement event-interceptor binder zzv (not served). */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzv {
    void zzd(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}

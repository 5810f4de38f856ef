/* Stand-in: Play services BaseGmsClient (not served): the failure-listener interface ConnectionFailedForwarder (a copy) implements. */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;

public abstract class BaseGmsClient {
    public interface BaseOnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}

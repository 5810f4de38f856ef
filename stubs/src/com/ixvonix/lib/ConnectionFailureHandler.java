/* Stand-in: Play services GoogleApiClient connection-failure listener (internals, not served) that ConnectionFailedForwarder (a copy) calls. */
package com.ixvonix.lib;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureHandler {
    void onConnectionFailed(ConnectionResult result);
}

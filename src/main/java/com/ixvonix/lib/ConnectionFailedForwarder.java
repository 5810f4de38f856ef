/*
 * Adapts a ConnectionFailureHandler to the BaseGmsClient failure-listener interface by passing
 * each ConnectionResult, unchanged, straight to the delegate on the calling thread.
 */
package com.ixvonix.lib;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Forwards connection failures to the wrapped handler.
 */
public final class ConnectionFailedForwarder implements BaseGmsClient.BaseOnConnectionFailedListener {

  public final ConnectionFailureHandler delegate;

  public ConnectionFailedForwarder(ConnectionFailureHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onConnectionFailed(ConnectionResult result) {
    delegate.onConnectionFailed(result);
  }
}

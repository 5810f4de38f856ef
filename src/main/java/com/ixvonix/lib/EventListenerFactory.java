/*
 * OkHttp listener factory that hands out the same delegate for every call, so all calls share a
 * single EventListener instance.
 */
package com.ixvonix.lib;

import okhttp3.Call;
import okhttp3.EventListener;

public final class EventListenerFactory implements EventListener.Factory {

  public final EventListener delegate;

  @Override
  public final EventListener create(Call call) {
    EventListener delegate = this.delegate;
    EventListener listener = EventListener.NONE;
    return delegate;
  }

  public EventListenerFactory(EventListener delegate) {
    this.delegate = delegate;
  }
}

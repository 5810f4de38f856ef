/*
 * Delivers one communicator message synchronously, on whatever thread runs it, through the
 * AppLovin broadcast manager obtained from the service's a field.
 */
package com.ixvonix.lib;

import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.impl.sdk.AppLovinBroadcastManager;

/**
 * Broadcaster
 */
public class BroadcastTask implements Runnable {

  public final MessagingServiceImpl service;
  public final CommunicatorMessageImpl message;

  @Override
  public void run() {
    AppLovinBroadcastManager
        .getInstance(service.a)
        .sendBroadcastSync(message, null);
  }

  public BroadcastTask(MessagingServiceImpl service, CommunicatorMessageImpl message) {
    this.service = service;
    this.message = message;
  }
}

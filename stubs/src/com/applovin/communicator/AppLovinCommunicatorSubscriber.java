/* Stand-in: AppLovin SDK public AppLovinCommunicatorSubscriber (not served); what CommunicatorActivity (a copy) implements. */
package com.applovin.communicator;

public interface AppLovinCommunicatorSubscriber {
    String getCommunicatorId();

    void onMessageReceived(AppLovinCommunicatorMessage message);
}

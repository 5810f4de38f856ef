/* Stand-in: AppLovin SDK public AppLovinCommunicator (not served): one per process, keeping each topic's
   subscribers; CommunicatorActivity (a copy) subscribes and unsubscribes. */
package com.applovin.communicator;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppLovinCommunicator {
    private static AppLovinCommunicator instance;
    /**
     * Subscribers are only recorded: nothing here delivers messages, whereas AppLovin's
     * communicator passes published messages to onMessageReceived.
     */
    private final Map<String, Set<AppLovinCommunicatorSubscriber>> subscribers = new HashMap<>();

    public static synchronized AppLovinCommunicator getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinCommunicator();
        }
        return instance;
    }

    public synchronized void subscribe(AppLovinCommunicatorSubscriber subscriber, List<String> topics) {
        for (String topic : topics) {
            Set<AppLovinCommunicatorSubscriber> set = subscribers.get(topic);
            if (set == null) {
                set = new LinkedHashSet<>();
                subscribers.put(topic, set);
            }
            set.add(subscriber);
        }
    }

    public synchronized void unsubscribe(AppLovinCommunicatorSubscriber subscriber, List<String> topics) {
        for (String topic : topics) {
            Set<AppLovinCommunicatorSubscriber> set = subscribers.get(topic);
            if (set != null && set.remove(subscriber) && set.isEmpty()) {
                subscribers.remove(topic);
            }
        }
    }
}

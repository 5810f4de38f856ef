/*
 * Turns connectivity-change broadcasts into onConnected or onDisconnected calls on each registered
 * listener. The constructor registers the instance on the application context for that one action,
 * so broadcasts can arrive as soon as construction ends. Callers add listeners to the public
 * synchronized list.
 */
package com.ixvonix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    public final List<ConnectivityListener> listeners = Collections
            .synchronizedList(new ArrayList<ConnectivityListener>());

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action != null && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // The sticky broadcast delivered on registration is ignored.
            if (isInitialStickyBroadcast()) {
                return;
            }

            // Iterating a snapshot lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException.
            List<ConnectivityListener> listenerList = new ArrayList<>(listeners);
            // Missing extras, or a networkInfo extra that is not a NetworkInfo, count as
            // disconnected.
            boolean connected = false;

            Bundle extras = intent.getExtras();
            if (extras != null) {
                Object networkInfo = extras.get("networkInfo");
                if (networkInfo instanceof NetworkInfo) {
                    connected = ((NetworkInfo) networkInfo).isConnected();
                }
            }

            // Every listener gets the same result for one broadcast, because connected is worked
            // out once before the loop.
            for (ConnectivityListener listener : listenerList) {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            }
        }
    }

    public ConnectivityReceiver(Context context) {
        context.getApplicationContext().registerReceiver(this,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public interface ConnectivityListener {

        void onConnected();

        void onDisconnected();
    }

}

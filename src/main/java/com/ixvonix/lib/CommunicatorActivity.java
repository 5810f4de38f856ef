/*
 * Base activity that subscribes itself to the AppLovinCommunicator for the topics in
 * communicatorTopics during onCreate, and unsubscribes from the same list in onDestroy. Its simple
 * class name is its subscriber id, so two subclasses with the same simple name would share an id.
 * A subclass must fill communicatorTopics before super.onCreate runs, or no subscription is made.
 * It can also start another activity and hand the created instance to a callback through a
 * one-shot lifecycle listener.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.communicator.AppLovinCommunicator;
import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;

import java.util.ArrayList;
import java.util.List;

public class CommunicatorActivity extends Activity implements AppLovinCommunicatorSubscriber {
    public List<String> communicatorTopics = new ArrayList<>();

    /**
     * The listener is added before the intent is sent, so it is already registered when the target
     * is created. It acts only on the first created activity that is an instance of activityClass,
     * then removes itself; other activities created meanwhile are ignored.
     */
    public void startActivity(final Class activityClass, LifecycleCallbacks callbacks, final ActivityCallback callback) {
        ActivityLifecycleListener listener = new ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activityClass.isInstance(activity)) {
                    callback.accept(activity);
                    callbacks.listeners.remove(this);
                }
            }
        };
        callbacks.listeners.add(listener);
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    public String getCommunicatorId() {
        return getClass().getSimpleName();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place when the window is set up.
        if (!DebuggerUtils.isLive(this)) {
            setTheme(StyleResources.com_applovin_mediation_MaxDebuggerActivity_Theme_Live);
        }
        super.onCreate(savedInstanceState);

        // An empty or null topic list skips the subscription, and onDestroy applies the same test,
        // so unsubscribe is only called when subscribe was.
        if (communicatorTopics != null && communicatorTopics.size() > 0) {
            AppLovinCommunicator.getInstance(this).subscribe(this, communicatorTopics);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (communicatorTopics != null && communicatorTopics.size() > 0) {
            AppLovinCommunicator.getInstance(this).unsubscribe(this, communicatorTopics);
        }
    }

    @Override
    public void onMessageReceived(AppLovinCommunicatorMessage message) {

    }

    public interface ActivityCallback<T extends Activity> {
        void accept(T activity);
    }
}

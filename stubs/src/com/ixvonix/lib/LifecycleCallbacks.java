/* Stand-in: AppLovin SDK activity-lifecycle manager (internals, not served): registered with the Application,
   it hands each callback to its listeners, which CommunicatorActivity (a copy) adds and removes (also while
   a callback is being handed on). */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}

/*
 * Lifecycle observer that unregisters itself from its owner's lifecycle when the owner is
 * destroyed, and declares handlers for the resume and pause events.
 */
package dev.icerock.moko.mvvm.dispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class EventsDispatcher$bind$observer$1 implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroyed(LifecycleOwner source) {
        Intrinsics.checkNotNullParameter(source, "source");
        // Assumes the source's lifecycle is a LifecycleRegistry. Any other type throws
        // ClassCastException.
        LifecycleRegistry lifecycle = (LifecycleRegistry) source.getLifecycle();
        // After removal the registry holds no reference to this observer and sends it no further
        // events.
        lifecycle.removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void connectListener() {
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void disconnectListener() {
        throw null;
    }
}

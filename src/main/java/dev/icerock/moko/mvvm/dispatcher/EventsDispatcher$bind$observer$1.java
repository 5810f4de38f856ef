package dev.icerock.moko.mvvm.dispatcher;

import com.ixvonix.lib.LifecycleBase;
import com.ixvonix.lib.LifecycleEventHandler;
import com.ixvonix.lib.LifecycleListener;
import com.ixvonix.lib.LifecycleProvider;
import com.ixvonix.lib.LifecycleRegistrar;
import com.ixvonix.lib.Preconditions;

public final class EventsDispatcher$bind$observer$1 implements LifecycleListener {
    /**
     * On destroy the observer removes itself from the source's lifecycle, so the map no longer
     * holds it.
     */
    @LifecycleEventHandler(LifecycleBase.LifecycleEvent.ON_DESTROY)
    public final void onDestroyed(LifecycleProvider source) {
        Preconditions.checkParameterIsNotNull(source, "source");
        // Assumes the source's lifecycle is a LifecycleRegistrar. Any other type throws
        // ClassCastException.
        LifecycleRegistrar lifecycle = (LifecycleRegistrar) source.getLifecycle();
        lifecycle.checkThread("removeObserver");
        lifecycle.observerMap.remove(this);
    }

    @LifecycleEventHandler(LifecycleBase.LifecycleEvent.ON_RESUME)
    public final void connectListener() {
        throw null;
    }

    @LifecycleEventHandler(LifecycleBase.LifecycleEvent.ON_PAUSE)
    public final void disconnectListener() {
        throw null;
    }
}

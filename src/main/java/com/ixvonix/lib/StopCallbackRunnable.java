/*
 * Runs the holder's current StopCallback, if one is set, while holding the holder's lock, so it
 * sees the callback consistently with code that sets or clears it under that lock.
 */
package com.ixvonix.lib;

public final class StopCallbackRunnable implements Runnable {
    public final CallbackHolder owner;

    @Override
    public final void run() {
        CallbackHolder holder = owner;
        synchronized (holder.lock) {
            StopCallback callback = holder.callback;
            if (callback != null) {
                callback.onStop();
            }
        }
    }

    public StopCallbackRunnable(CallbackHolder owner) {
        super();
        this.owner = owner;
    }
}

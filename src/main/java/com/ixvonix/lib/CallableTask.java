/*
 * Runs a Callable on whichever thread executes this Runnable, then posts the outcome to a Handler
 * so the ReplyCallback gets it on that handler's thread. Any exception from the call is swallowed
 * and null is posted instead, so the callback cannot tell a failed call from a call that returned
 * null.
 */
package com.ixvonix.lib;

import android.os.Handler;
import androidx.core.provider.SelfDestructiveThread.ReplyCallback;

import java.util.concurrent.Callable;

public class CallableTask<T> implements Runnable {

    // --------------------------------------
    // Properties
    // --------------------------------------

    public Callable<T> callable;

    public Handler handler;

    public ReplyCallback<T> callback;

    // --------------------------------------
    // Initialization
    // --------------------------------------

    public CallableTask(Handler handler, Callable<T> callable, ReplyCallback<T> callback) {
        this.callable = callable;
        this.callback = callback;
        this.handler = handler;
    }

    // --------------------------------------
    // Overridden
    // --------------------------------------

    @Override
    public void run() {
        T result = null;

        try {
            result = this.callable.call();
        } catch (Exception e) {
            // A failed call delivers null to the callback
        }

        // The values are copied into finals so the posted Runnable delivers this run's result and
        // callback, even if the fields are reassigned before the handler runs it.
        final ReplyCallback<T> callback = this.callback;
        final T value = result;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onReply(value);
            }
        });
    }
}

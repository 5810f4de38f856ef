/*
 * Task completion listener that hands successful results to a success listener on a given
 * executor. Failed or cancelled tasks are ignored, and nothing is dispatched while the listener is
 * null.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class OnCompleteDispatcher<TResult> implements OnTaskCompleteListener<TResult> {
    public final Executor executor;
    /**
     * Guards the read of listener in onComplete.
     */
    public final Object lock = new Object();
    public OnSuccessListener<? super TResult> listener;

    public OnCompleteDispatcher(Executor executor2, OnSuccessListener<? super TResult> listener) {
        this.executor = executor2;
        this.listener = listener;
    }

    @Override // com.ixvonix.lib.OnTaskCompleteListener
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // The runnable is queued on the executor after the lock is released.
            this.executor.execute(new DispatchRunnable(this, task));
        }
    }
}

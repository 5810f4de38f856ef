/*
 * Forwards a completed task to its OnCompleteListener on the given executor, wrapping the pair in
 * a TaskCompletionRunnable.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class TaskCompletionDispatcher<TResult> implements OnTaskCompleteListener<TResult> {

    public final Executor executor;
    public OnCompleteListener<TResult> listener;
    public final Object lock = new Object();

    public TaskCompletionDispatcher(Executor executor,
            OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // The listener is checked under the lock; while it is null, completions are dropped and
        // nothing is posted to the executor.
        synchronized (lock) {
            if (listener == null) {
                return;
            }

        }
        executor.execute(new TaskCompletionRunnable(this, task));
    }
}

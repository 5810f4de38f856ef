/* Stand-in: Play services tasks' runnable (internals, not served) that TaskCompletionDispatcher (a copy) runs on its
   executor: hands the task to the completion listener unless the listener was cleared meanwhile. */
package com.ixvonix.lib;

import com.google.android.gms.tasks.Task;

public class TaskCompletionRunnable<TResult> implements Runnable {
    public final TaskCompletionDispatcher<TResult> dispatcher;
    public final Task<TResult> task;

    public TaskCompletionRunnable(TaskCompletionDispatcher<TResult> dispatcher, Task<TResult> task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onComplete(task);
            }
        }
    }
}

/* Stand-in: Play services tasks' runnable (internals, not served) that OnCompleteDispatcher (a copy) runs on its
   executor: hands the task's result to the success listener unless the listener was cleared meanwhile. */
package com.ixvonix.lib;

import com.google.android.gms.tasks.Task;

public class DispatchRunnable<TResult> implements Runnable {
    public final OnCompleteDispatcher<TResult> dispatcher;
    public final Task<TResult> task;

    public DispatchRunnable(OnCompleteDispatcher<TResult> dispatcher, Task<TResult> task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onSuccess(task.getResult());
            }
        }
    }
}

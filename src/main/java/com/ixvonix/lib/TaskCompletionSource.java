package com.ixvonix.lib;

import androidx.core.util.Preconditions;
import com.google.android.gms.tasks.zzw;

import java.util.Objects;

/**
 * Completes an underlying task with a result or an exception; only the first completion takes effect.
 *
 * @param <TResult> The type of success result of the task.
 */
public class TaskCompletionSource<TResult> {

    // --------------------------------------
    // Members
    // --------------------------------------

    /**
     * The underlying task object that receives the result or exception.
     */
    public final zzw<TResult> task = new zzw<>();

    // --------------------------------------
    // Methods
    // --------------------------------------

    /**
     * Completes the underlying task with an exception if it was not completed before.
     * @param exception The non-null exception this task completed with.
     * @return whether this call completed the task
     */
    public boolean setException(Exception exception) {
        zzw<TResult> task = this.task;
        Objects.requireNonNull(task);
        Preconditions.checkNotNull(exception, "Exception must not be null");
        // The check and the write share one monitor, so concurrent completions take effect at most
        // once and every later caller gets false.
        synchronized (task.a) {
            if (task.c) {
                return false;
            }
            task.c = true;
            task.f = exception;
        }
        // Runs outside the monitor and only for the call that completed the task.
        task.b.a(task);
        return true;
    }


    /**
     * Completes the underlying task successfully if it was not completed before.
     * @param result The result to complete the task with.
     * @return whether this call completed the task
     */
    public boolean setResult(TResult result) {
        zzw<TResult> task = this.task;
        synchronized (task.a) {
            if (task.c) {
                return false;
            }
            task.c = true;
            task.e = result;
        }
        task.b.a(task);
        return true;
    }
}

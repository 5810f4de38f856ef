/*
 * Ends the start-up read of task records. Success only logs the row count, and a failure is
 * recorded as a non-fatal exception in Crashlytics.
 */
package com.ixvonix.lib

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/** Receives the task_info rows read at start-up, which opens the database off the main thread. */
object TaskLoadObserver : SingleObserver<List<RecordEntity>> {
    /**
     * The subscription is not kept, so nothing cancels the read.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(records: List<RecordEntity>) {
        Log.d("PaintingTaskHelper", "task records: " + records.size)
    }

    override fun onError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

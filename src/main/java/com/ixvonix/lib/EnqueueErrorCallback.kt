/*
 * Receives Fetch's error when enqueueing fails and logs it as a warning under DownloadManager's
 * tag.
 */
package com.ixvonix.lib

import android.util.Log
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2core.Func

/** Logs that a download request could not join the queue. */
object EnqueueErrorCallback : Func<Error> {
    override fun call(result: Error) {
        Log.w(DownloadManager.TAG, "enqueue failed: $result")
    }
}

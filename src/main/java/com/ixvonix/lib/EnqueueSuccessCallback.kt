/*
 * Receives the enqueued Fetch request and logs its URL at debug level under DownloadManager's tag.
 */
package com.ixvonix.lib

import android.util.Log
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Func

/** Logs that a download request joined the queue. */
object EnqueueSuccessCallback : Func<Request> {
    override fun call(result: Request) {
        Log.d(DownloadManager.TAG, "enqueued " + result.url)
    }
}

/*
 * Holds one shared Fetch download client, built on first access of this object with the held
 * context or, failing that, the application instance. It also holds a concurrent map from download
 * id to task id. instance lets Java reach the object as a field.
 */
package com.ixvonix.lib

import com.norsalix.art.PaintingApplication
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import java.util.concurrent.ConcurrentHashMap

/** The app's one download queue: fetch, and the task id each download id belongs to. */
object DownloadManager {
    const val TAG = "DownloadManager"

    @JvmField
    val instance: DownloadManager = this

    /**
     * ConcurrentHashMap allows no null keys or values.
     */
    @JvmField
    val tagById: MutableMap<Int, String> = ConcurrentHashMap()

    @JvmField
    val fetch: Fetch = Fetch.Impl.getInstance(
        FetchConfiguration.Builder(ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!).build()
    )

    /** Events of one task's download, by task id. */
    interface DownloadCallback {
        fun onDownloadSuccess(taskId: String)

        fun onDownloadProgress(taskId: String, progress: Int)

        fun onDownloadError(taskId: String, errorMsg: String, t: Throwable?)
    }
}

/*
 * Runnables that load a card's preview into its image view with Glide, from a local file or from a
 * URL. Either way, the card's loading view is hidden when the request ends, whether it succeeds or
 * fails.
 */
package com.ixvonix.lib

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import java.io.File

/** Loads a card's preview from a local file, keyed by the file's time so that a repainted preview shows anew. */
class LoadPreviewTask(private val holder: GridPreloadAdapter.TaskViewHolder, private val path: String) : Runnable {
    override fun run() {
        val file = File(path)
        // A missing file has lastModified 0, and a rewritten file gets a new time, so Glide's
        // cache key changes and the old cached image is not reused.
        Glide.with(holder.previewView).load(file).signature(ObjectKey(file.lastModified()))
            .listener(HideLoadingListener(holder)).into(holder.previewView)
    }
}

/** Loads a card's preview from the server. */
class LoadUriPreviewTask(private val holder: GridPreloadAdapter.TaskViewHolder, private val url: String) : Runnable {
    override fun run() {
        Glide.with(holder.previewView).load(url).listener(HideLoadingListener(holder)).into(holder.previewView)
    }
}

/** Hides the card's loading view once its preview has loaded or failed. */
private class HideLoadingListener(private val holder: GridPreloadAdapter.TaskViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = hide()

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = hide()

    private fun hide(): Boolean {
        holder.loadingView?.visibility = View.GONE
        // Returning false lets Glide still put the image or the error drawable into the target.
        return false
    }
}

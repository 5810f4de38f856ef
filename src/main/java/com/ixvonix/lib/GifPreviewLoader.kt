/*
 * Runnable that loads an animated GIF from animationUrl into a grid cell's previewView with Glide.
 * It does nothing when the view's Activity is destroyed or finishing. Once the view has a measured
 * width, the decode size is capped at 512 wide, with height at 16:9 in mode 1 and square
 * otherwise.
 */
package com.ixvonix.lib

import android.app.Activity
import com.bumptech.glide.Glide

class GifPreviewLoader(@JvmField val holder: GridPreloadAdapter.TaskViewHolder, @JvmField val animationUrl: String) : Runnable {

    override fun run() {
        if (holder.previewView.context is Activity) {
            val activity = holder.previewView.context as Activity
            if (activity.isDestroyed) {
                return
            }
            if (activity.isFinishing) {
                return
            }
        }
        val reqO = Glide.with(holder.previewView.context)
                .asGif()
                .load(animationUrl)
        // Width 0 means not laid out yet, so no override is set. Example: width 720 in mode 1
        // gives 512 × (512·1.7777778 = 910.2 → 910).
        if (holder.previewView.width > 0) {
            val overrideWidth = Math.min(holder.previewView.width, 512)
            val overrideHeight = overrideWidth * if (holder.mode == 1) 1.7777778f else 1f
            reqO.override(overrideWidth, overrideHeight.toInt())
        }
        reqO.into(holder.previewView)
    }
}

/*
 * Serves as a Glide target for a push notification's image. Success and failure both post the
 * built notification through the service with id argument 0, so the push still appears without its
 * image. On failure the fallback icon is used only when it is a BitmapDrawable; otherwise the
 * notification goes out with no large icon.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.norsalix.art.coloring.color.number.push.MyFirebaseMessagingService

/** Posts a push notification once its image has loaded: as a big picture for "banner" pushes, else as the large icon. */
class ImageTarget(
    private val type: String,
    private val fallbackIcon: Drawable?,
    private val builder: NotificationCompat.Builder,
    private val service: MyFirebaseMessagingService,
    private val channelId: String
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (type == MyFirebaseMessagingService.BANNER_VALUE) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource))
        } else {
            builder.setLargeIcon(resource)
        }
        service.showNotification(builder.build(), channelId, 0)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        (fallbackIcon as? BitmapDrawable)?.let { builder.setLargeIcon(it.bitmap) }
        service.showNotification(builder.build(), channelId, 0)
    }

    /**
     * Nothing to do here, because the target keeps no reference to the bitmap.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}

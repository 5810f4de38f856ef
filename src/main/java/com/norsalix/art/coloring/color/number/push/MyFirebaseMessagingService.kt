/*
 * Turns an incoming Firebase Cloud Messaging message into a system notification. It reads the type
 * and vibrate flags from the data payload and drops messages whose notification has an empty title
 * or body. It then builds a notification that opens PushConfig.launchActivity with a "push" extra.
 * When an image URL is present, Glide loads the bitmap and the builder is handed to ImageTarget.
 * Otherwise the large icon is set here and showNotification posts the notification, after creating
 * the channel on Android O and later and logging a notify event.
 */
package com.norsalix.art.coloring.color.number.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixvonix.lib.AnalyticsHub
import com.ixvonix.lib.ImageTarget
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixvonix.lib.PushConfig

class MyFirebaseMessagingService : FirebaseMessagingService() {
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // A receive event is logged for every message, before any filtering.
    AnalyticsHub.tracker?.let {
      it.logEvent(this, "push", "receive", "tech", null)
    }

    val data: Map<String, String>? = remoteMessage.data

    var type = ""
    var vibrate = false

    if (data != null) {
      type = data[TYPE_KEY] ?: ""
      // Vibration is on only for the exact string "true". Values such as "TRUE" or "1" leave it
      // off.
      vibrate = data[VIBRATE_KEY] == TRUE_VALUE
      val target = data[TARGET_KEY]
      val targetId = data[TARGET_ID_KEY]
    }

    // Check if message contains a notification payload.
    val notification: RemoteMessage.Notification? = remoteMessage.notification
    notification?.let {
      // Messages with only a data payload, or with a blank title or body, post nothing.
      if (notification.title.isNullOrEmpty() || notification.body.isNullOrEmpty()) {
        return
      }

      val intent = Intent(this, PushConfig.launchActivity)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      intent.putExtra("push", true)
      // Every push uses request code 0. FLAG_ONE_SHOT lets the intent be sent only once.
      val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
      if (notification.title.isNullOrEmpty() || notification.body.isNullOrEmpty()) {
        return
      }

      // Falls back to "Painting" when the message names no channel.
      val channelId = notification.channelId ?: DEFAULT_CHANNEL_ID
      val builder = NotificationCompat.Builder(this, channelId)
      builder.setSmallIcon(PushConfig.smallIconRes)
      builder.setContentTitle(notification.title)
      builder.setContentText(notification.body)
      builder.setAutoCancel(true)
      builder.setContentIntent(pendingIntent)
      // Only the literal sound value "default" adds the system notification sound.
      if (notification.sound == "default") {
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
      }
      if (vibrate) {
        // The first value is the delay before vibrating and the second is the vibration length,
        // both in milliseconds.
        builder.setVibrate(longArrayOf(1000, 400))
      }

      val drawable: Drawable? = ContextCompat.getDrawable(this, PushConfig.largeIconRes)

      // Falls back to the small icon when the large icon resource yields no drawable.
      val icon: Drawable? = drawable ?: ContextCompat.getDrawable(this, PushConfig.smallIconRes)
      if (notification.imageUrl != null) {
        // Loading runs asynchronously. The builder, icon and channel go to ImageTarget, and this
        // method posts nothing itself on this path.
        Glide.with(this).asBitmap().load(notification.imageUrl)
          .into(ImageTarget(type, icon, builder, this, channelId))
      } else {
        var bitmap: Bitmap? = null
        // Only a BitmapDrawable gives a large icon. Other drawable types, such as vectors, leave
        // none.
        if (icon is BitmapDrawable) {
          bitmap = icon.bitmap
        }
        if (bitmap != null) {
          builder.setLargeIcon(bitmap)
        }
        val notification = builder.build()
        // Id 0 is used every time, so each new push replaces the previous one.
        showNotification(notification, channelId, 0)
      }
    }
  }

  override fun onNewToken(token: String) {
  }

  fun showNotification(notification: Notification, channelId: String?, notifyId: Int) {
    val notificationManager =
      getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel that already exists does not change its importance. Every channel id is
      // given the name "Painting".
      val channel = NotificationChannel(
        channelId, "Painting", NotificationManager.IMPORTANCE_DEFAULT
      )
      notificationManager.createNotificationChannel(channel)
    }
    AnalyticsHub.tracker?.let {
      it.logEvent(this, "push", "notify", "tech", null)
    }
    notificationManager.notify(notifyId, notification)
  }

  companion object {
    @JvmField
    val TAG: String? = MyFirebaseMessagingService::class.simpleName
    const val DEFAULT_CHANNEL_ID = "Painting"
    const val TYPE_KEY = "type"
    const val TARGET_KEY = "target"
    const val TARGET_ID_KEY = "target_id"
    const val VIBRATE_KEY = "vibrate"
    const val BANNER_VALUE = "banner"
    const val TRUE_VALUE = "true"
  }
}

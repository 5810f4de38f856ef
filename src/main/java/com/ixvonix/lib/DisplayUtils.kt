package com.ixvonix.lib

import android.content.Context
import android.os.Vibrator

object DisplayUtils {
    /** A short buzz, when the device can vibrate. */
    @JvmStatic
    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) {
            @Suppress("DEPRECATION")
            vibrator.vibrate(40L)
        }
    }
}

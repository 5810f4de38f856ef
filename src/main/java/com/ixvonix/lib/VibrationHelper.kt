/*
 * Runs one short vibration when a Completable is subscribed, then completes it. From API 26 this
 * is a 40 ms one-shot at amplitude 60 of 255; older versions use the plain 40 ms call.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class VibrationHelper(private val context: Context) : CompletableOnSubscribe {
    override fun subscribe(progress: CompletableEmitter) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        40L,
                        60
                    )
                )
            } else {
                vibrator.vibrate(40L)
            }
        } catch ( e: NullPointerException) {
        }
        // A NullPointerException from the vibrator is swallowed, so completion is signaled either
        // way.
        progress.onComplete()
    }
}

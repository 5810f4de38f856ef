/*
 * Small shared helpers: an app-wide listener list, a handle on a Lottie loading animation, a guide
 * panel that hides itself, and a painting-time counter. The two view helpers need attach(activity)
 * first. Until then their view fields are null, so stop and show only change their own state.
 */
package com.ixvonix.lib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.norsalix.art.coloring.color.number.paint.fantasy.R

/** App-wide listeners told when something like an ad-free purchase changes. */
class ListenerRegistry {
    interface Listener {
        fun onChanged()
    }

    @JvmField
    val listeners = mutableListOf<Listener>()

    companion object {
        @JvmField
        val INSTANCE = ListenerRegistry()
    }
}

/** The loading spinner inside R.id.loading. */
class LoadingAnimationHelper {
    @JvmField
    var animationView: LottieAnimationView? = null

    fun attach(activity: Activity) {
        animationView = activity.findViewById(R.id.loading_animation)
    }

    fun stop() {
        animationView?.cancelAnimation()
    }
}

/** Shows the double-hints panel for 15 s. */
class GuideController {
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    var stopped = false
    private var panel: View? = null
    @JvmField
    val hideRunnable = Runnable { panel?.visibility = View.GONE }

    fun attach(activity: Activity) {
        panel = activity.findViewById(R.id.cl_double_hints)
    }

    fun show() {
        stopped = false
        panel?.visibility = View.VISIBLE
        // The handler is bound to the main looper, so the hide always runs on the UI thread.
        handler.postDelayed(hideRunnable, 15000L)
    }
}

/** Painting time of the screen, in ms. */
class DurationTracker {
    @JvmField
    var duration = 0L
    @JvmField
    var status = "none"
    @JvmField
    var startTime = 0L

    fun resume() {
        // elapsedRealtime counts through deep sleep and ignores changes to the wall clock.
        startTime = SystemClock.elapsedRealtime()
        status = "running"
    }

    fun pause() {
        // Only a running span is added, so a second pause, or a pause before any resume, adds
        // nothing. For example, a resume at 10 000 ms and a pause at 12 500 ms adds 2 500 ms.
        if (status == "running") duration += SystemClock.elapsedRealtime() - startTime
        status = "paused"
    }
}

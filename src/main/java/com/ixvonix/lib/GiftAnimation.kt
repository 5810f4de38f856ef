/*
 * Holds the state and listeners for two gift animations. When a GiftPanel shake ends,
 * GiftShakeEndListener posts shakeRunnable 2 s later on the main looper; setting stopped ends that
 * loop. GiftOpenAnimator's stages chain through end listeners: a fly-in that moves and fades the
 * container from the icon back to its own place, then a scale pulse, then a final stage that hides
 * the container and runs onFinishListener. GiftAnimationEndListener is a Runnable that starts the
 * activity's double-hints timer.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.view.DoubleHintsOpenGiftView
import kotlin.jvm.internal.Ref

/** The gift icon's shake, repeated every 2 s until stopped. */
class GiftPanel {
    lateinit var ivGift: AppCompatImageView
    @JvmField
    var animator: ValueAnimator? = null
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    val shakeRunnable: Runnable = AnimatorStarter(this)
    /**
     * Checked each time a shake ends; once true, no further shake is posted from there.
     */
    @JvmField
    var stopped = false
}

class GiftShakeEndListener(private val panel: GiftPanel) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!panel.stopped) panel.handler.postDelayed(panel.shakeRunnable, 2000L)
    }
}

/** The gift opening: flies in from the icon, pulses, then flies out to the double-hints panel. */
class GiftOpenAnimator {
    lateinit var ivGift: AppCompatImageView
    lateinit var clContainer: ConstraintLayout
    lateinit var clDoubleHints: ConstraintLayout
    lateinit var openGiftView: DoubleHintsOpenGiftView
    @JvmField
    var onFinishListener: Runnable? = null
}

class FlyInAnimatorUpdateListener(
    private val gift: GiftOpenAnimator,
    private val startX: Ref.FloatRef, private val startY: Ref.FloatRef,
    private val endX: Ref.FloatRef, private val endY: Ref.FloatRef,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        val c = gift.clContainer
        // 0,0 means not yet measured: the centers are taken on the first frame, after layout, and
        // kept in the shared Refs for later frames.
        if (startX.element == 0f && startY.element == 0f) {
            startX.element = gift.ivGift.x + gift.ivGift.width / 2
            startY.element = gift.ivGift.y + gift.ivGift.height / 2
        }
        if (endX.element == 0f && endY.element == 0f) {
            endX.element = c.x + c.width / 2
            endY.element = c.y + c.height / 2
        }
        // Alpha and scale follow the value but never drop below 0.2, so at value 0 the container
        // shows at a fifth of its size.
        c.alpha = value.coerceAtLeast(0.2f)
        c.scaleX = c.alpha
        c.scaleY = c.alpha
        // The center offset shrinks as the value grows: with the icon centered at x 100 and the
        // container at 500, translationX is -400 at value 0, -200 at 0.5 and 0 at 1.
        c.translationX = (startX.element - endX.element) * (1 - value)
        c.translationY = (startY.element - endY.element) * (1 - value)
    }
}

/** Starts the next stage when one ends. */
open class FlyInEndListener(private val gift: GiftOpenAnimator, private val next: ValueAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Each stage end replays the gift view's animation before starting the next stage.
        gift.openGiftView.playAnimation()
        next.start()
    }
}

/**
 * The scale stage ends the same way as the fly-in.
 */
class ScaleEndListener(gift: GiftOpenAnimator, next: ValueAnimator) : FlyInEndListener(gift, next)

class GiftScaleUpdateListener(private val gift: GiftOpenAnimator) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // animatedValue is cast to Float, so the animator must be built with float values.
        gift.clContainer.scaleX = animator.animatedValue as Float
        gift.clContainer.scaleY = animator.animatedValue as Float
    }
}

class FlyOutEndListener(private val gift: GiftOpenAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Hidden before onFinishListener runs, so the listener finds the container already gone.
        gift.clContainer.visibility = android.view.View.GONE
        gift.onFinishListener?.run()
    }
}

/** After the gift: waits for a hint ad, then offers double hints. */
class GiftAnimationEndListener(private val activity: PaintingTaskActivity) : Runnable {
    override fun run() {
        activity.doubleHintsTimerPending = true
        activity.doubleHintsTickTimer.start()
    }
}

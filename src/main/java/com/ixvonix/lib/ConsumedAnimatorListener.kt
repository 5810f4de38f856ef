/*
 * Watches an animation's progress and, once it passes 0.7, records a one-time check of whether the
 * owner dialog's ad listener reports dismissal. The Ref holders are shared with the code that
 * builds the animator, so values written here can be read there after this update runs.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class ConsumedAnimatorListener(private val startX: Ref.FloatRef,
                               private val startY: Ref.FloatRef,
                               private val owner: RewardDialog,
                               private val endX: Ref.FloatRef,
                               private val endY: Ref.FloatRef,
                               private val consumedCalled: Ref.BooleanRef,
                               private val consumedSuccess: Ref.BooleanRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val startX = startX
        val startY = startY
        val owner = owner
        val endX = endX
        val endY = endY
        val consumedCalled = consumedCalled
        val consumedSuccess = consumedSuccess
        val progress = animator.animatedValue as Float
        val startXValue = startX.element
        if (endX.element == 0F) {
        }

        // consumedCalled makes the check run only once per animation. A missing adListener counts
        // as not dismissed.
        if (!consumedCalled.element && progress > 0.7F) {
            consumedCalled.element = true
            consumedSuccess.element = owner.adListener?.isDismissed() ?: false
        }
    }
}

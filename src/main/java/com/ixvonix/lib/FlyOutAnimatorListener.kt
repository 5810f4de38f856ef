/*
 * Animates a container flying toward a hint view: each frame's animated float drives its fade, its
 * scale around its center and its shift toward the hint's center. The two centers sit in passed-in
 * FloatRefs, so they are measured once and reused on later frames.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class FlyOutAnimatorListener(@JvmField val owner: GiftOpenAnimator,
                             @JvmField val flyOutSourceX: Ref.FloatRef,
                             @JvmField val flyOutSourceY: Ref.FloatRef,
                             @JvmField val flyOutTargetX: Ref.FloatRef,
                             @JvmField val flyOutTargetY: Ref.FloatRef) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator:ValueAnimator) {
        val value = animator.animatedValue as Float

        // Alpha and scale are floored at 0.2, so at value 0 the container keeps a fifth of its
        // size and opacity.
        owner.clContainer.alpha = value.coerceAtLeast(0.2f)

        owner.clContainer.pivotX = owner.clContainer.width / 2f
        owner.clContainer.pivotY = owner.clContainer.height / 2f

        owner.clContainer.scaleX = value.coerceAtLeast(0.2f)
        owner.clContainer.scaleY = value.coerceAtLeast(0.2f)

        // Centers are captured once, while still unset
        if (flyOutSourceX.element == 0f && flyOutSourceY.element == 0f) {
            flyOutSourceX.element = owner.clContainer.x + (owner.clContainer.width / 2)
            flyOutSourceY.element = owner.clContainer.y + (owner.clContainer.height / 2)
        }

        if (flyOutTargetX.element == 0f && flyOutTargetY.element == 0f) {
            flyOutTargetX.element = owner.clDoubleHints.x + (owner.clDoubleHints.width / 2)
            flyOutTargetY.element = owner.clDoubleHints.y + (owner.clDoubleHints.height / 2)
        }

        // At value 1 the offset is zero; at 0 it is target minus source. E.g. source 100, target
        // 300, value 0.5: (100-300)*(-0.5)=100, halfway.
        owner.clContainer.translationX = (flyOutSourceX.element - flyOutTargetX.element) * (value - 1)
        owner.clContainer.translationY = (flyOutSourceY.element - flyOutTargetY.element) * (value - 1)
    }
}

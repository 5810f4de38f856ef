/*
 * Copies each animated float from a ValueAnimator into the reveal view's revealRadius and redraws
 * the view.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.view.PaintingRevealImageView

class RevealAnimatorUpdateListener(
    private val view: PaintingRevealImageView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        view.revealRadius = scale
        view.invalidate()
    }
}

/*
 * Feeds each animation frame's Float value into the view's animationProgress and invalidates the
 * view so it redraws with that progress.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.view.PaintingTaskView

class PaintingViewAnimatorListener (private val view: PaintingTaskView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.animationProgress = animation.animatedValue as Float

        view.invalidate()
    }

}

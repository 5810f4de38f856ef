/*
 * Copies each animated float onto the gift image's rotation, so the image turns while the animator
 * runs.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator

class GiftRotateListener(
    private val owner: GiftPanel
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val rotation = animation.animatedValue as Float
        owner.ivGift.rotation = rotation
    }
}

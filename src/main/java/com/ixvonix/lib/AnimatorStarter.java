package com.ixvonix.lib;

import android.animation.ValueAnimator;

/**
 * Posted runnable. It starts the panel's animator unless the panel was cancelled meanwhile.
 */
public final class AnimatorStarter implements Runnable {
    public final GiftPanel owner;

    public AnimatorStarter(GiftPanel giftPanel) {
        this.owner = giftPanel;
    }

    @Override
    public final void run() {
        GiftPanel giftPanel = this.owner;
        Preconditions.checkParameterNotNull(giftPanel, "this$0");
        if (!giftPanel.cancelled) {
            ValueAnimator valueAnimator = giftPanel.animator;
            if (valueAnimator != null) {
                valueAnimator.start();
            } else {
                // The animator was never assigned. throw null ends the branch for the compiler.
                Preconditions.throwUninitializedProperty("animator");
                throw null;
            }
        }
    }
}

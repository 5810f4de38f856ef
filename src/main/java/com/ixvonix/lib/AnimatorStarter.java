/*
 * Starts its GiftPanel's animator when run, unless the panel's stopped flag is set, so a posted or
 * delayed start is skipped after the panel stops.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorStarter implements Runnable {
    public final GiftPanel owner;

    public AnimatorStarter(GiftPanel giftPanel) {
        this.owner = giftPanel;
    }

    @Override
    public final void run() {
        GiftPanel giftPanel = this.owner;
        Intrinsics.checkNotNullParameter(giftPanel, "this$0");
        if (!giftPanel.stopped) {
            ValueAnimator valueAnimator = giftPanel.animator;
            if (valueAnimator != null) {
                valueAnimator.start();
            } else {
                // An animator that was never set fails with Kotlin's uninitialized-property
                // exception; the throw null only satisfies the compiler.
                Intrinsics.throwUninitializedPropertyAccessException("animator");
                throw null;
            }
        }
    }
}

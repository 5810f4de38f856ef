/*
 * A Lottie animation view bound to one bundled gift-opening animation, measured at a fixed 100dp
 * square, that consumes every touch it receives.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ixvonix.lib.DisplayUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DoubleHintsOpenGiftView extends LottieAnimationView {
    public DoubleHintsOpenGiftView(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public DoubleHintsOpenGiftView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public DoubleHintsOpenGiftView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public DoubleHintsOpenGiftView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        // Caching lets later views that load the same asset reuse the parsed composition instead
        // of parsing it again.
        setCacheComposition(true);
        setAnimation("painting_open_gift_animation.json");
    }

    @Override
    public void onMeasure(int n, int n2) {
        super.onMeasure(n, n2);
        // super.onMeasure runs first and its result is then overwritten, so measure specs and
        // layout params never change the size; both sides come from DisplayUtils.dpToPx(100)
        // truncated to int.
        setMeasuredDimension((int) DisplayUtils.dpToPx(100.0f), (int) DisplayUtils.dpToPx(100.0f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true without calling super consumes every touch, so views beneath get none and
        // no click listener set on this view is triggered.
        return true;
    }
}

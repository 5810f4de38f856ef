package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ixvonix.lib.DisplayUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ItemLoadingView extends LottieAnimationView {
    public ItemLoadingView(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public ItemLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public ItemLoadingView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public ItemLoadingView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        // A repeat count of -1 loops forever, and mode 1 restarts each cycle from the beginning.
        setRepeatCount(-1);
        setRepeatMode(1);
        setCacheComposition(true);
        setAnimation("item_loading.json");
    }

    @Override
    public void onMeasure(int n, int n2) {
        super.onMeasure(n, n2);
        // The size is fixed at 20 dp square no matter what the parent offers.
        setMeasuredDimension((int) DisplayUtils.dpToPx(20.0f), (int) DisplayUtils.dpToPx(20.0f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes every touch, so taps never reach views underneath.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, playAnimation() runs only when the view is visible. Detach always calls
        // cancelAnimation(), matching setVisibility below.
        if (this.getVisibility() == View.VISIBLE) {
            this.playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.cancelAnimation();
    }

    @Override
    public void setVisibility(int n) {
        super.setVisibility(n);
        // When the view becomes visible, playAnimation() runs only if isAnimating() is false. Any
        // other visibility calls cancelAnimation(), so attach, detach and visibility changes stay
        // consistent.
        if (n == View.VISIBLE) {
            if (!this.isAnimating()) {
                this.playAnimation();
            }
        }
        else {
            this.cancelAnimation();
        }
    }
}

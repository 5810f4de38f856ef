/*
 * A Lottie view that loops a bundled long-press guide animation at a fixed 175 by 217 dp and
 * swallows touches. Playback follows the view's state: attaching while visible or becoming visible
 * starts it, and detaching or becoming hidden cancels it.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ixvonix.lib.DisplayUtils;
import kotlin.jvm.internal.Intrinsics;

public final class LongPressGuideView extends LottieAnimationView {
    public LongPressGuideView(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LongPressGuideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public LongPressGuideView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public LongPressGuideView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        // A repeat count of -1 means the animation repeats forever, and mode 1 restarts it from
        // the first frame on each loop instead of reversing.
        setRepeatCount(-1);
        setRepeatMode(1);
        setCacheComposition(true);
        setAnimation("long_press_guide_animation.json");
        // Image layers in the animation are loaded from this assets folder, so the folder must
        // ship alongside the JSON file.
        setImageAssetsFolder("long_press_guide_animation/");
    }

    @Override
    public void onMeasure(int n, int n2) {
        super.onMeasure(n, n2);
        // The fixed size overrides whatever super.onMeasure computed, so the view is 175 dp wide
        // and 217 dp tall whatever the layout asks for.
        setMeasuredDimension((int)DisplayUtils.dpToPx(175.0f), (int)DisplayUtils.dpToPx(217.0f));
    }

    @Override
    public void setVisibility(int n) {
        super.setVisibility(n);
        // When the view becomes visible, the animation starts unless it is already running. Any other
        // visibility cancels it, consistent with attach and detach.
        if (n == View.VISIBLE) {
            if(!isAnimating()){
                playAnimation();
            }
        }
        else {
            cancelAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches are consumed without calling super, so nothing below the guide receives them.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.getVisibility() == View.VISIBLE) {
            this.playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the endless loop once the view leaves the window;
        // onAttachedToWindow starts it again if the view is still visible.
        this.cancelAnimation();
    }
}

/*
 * A full overlay that inflates the loading layout over a translucent white background and swallows
 * every touch, so nothing beneath it can be used while it is shown.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class LoadingView extends ConstraintLayout {
    public LoadingView(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public LoadingView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public LoadingView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing this as root with attach set to true adds the inflated layout as this view's
        // child.
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
        // The 0x40 alpha byte is 64 of 255, about a quarter opaque, so content behind stays
        // visible but dimmed.
        this.setBackgroundColor(Color.parseColor("#40FFFFFF"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // This always returns true and never calls super, so touches stop here and never reach the
        // views underneath.
        return true;
    }
}

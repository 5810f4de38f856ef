/*
 * A text view whose background color is painted as an oval stretched to its bounds rather than as
 * a rectangle. The one- and two-argument constructors go through the marker constructor, which
 * picks the attribute set and style before reaching the three-argument constructor.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CircleTextView extends AppCompatTextView {
    @Override
    public void setBackgroundColor(int color) {
        // Each call builds a new oval drawable that replaces any earlier background, so on a
        // non-square view the oval becomes an ellipse.
        ShapeDrawable mCircleSHapeDrawable = new ShapeDrawable(new OvalShape());
        Paint circlePaint = mCircleSHapeDrawable.getPaint();
        circlePaint.setColor(color);
        setBackground(mCircleSHapeDrawable);
    }

    public CircleTextView(Context context) {
        // Mask 6 sets bits 2 and 4, so the bridge passes a null attribute set and style 0.
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CircleTextView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only forces style 0.
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public CircleTextView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public CircleTextView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}

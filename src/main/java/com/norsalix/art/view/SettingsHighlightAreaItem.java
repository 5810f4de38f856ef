/*
 * Builds a settings row showing an icon and a check mark, both configured from XML attributes, and
 * holding a highlightPattern number for callers. The three-argument constructor inflates the
 * layout, finds both child views, then reads the styleable array to pick the icon, the initial
 * check state and the pattern before recycling it.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class SettingsHighlightAreaItem extends ConstraintLayout {
    public final AppCompatImageView metaphorView;
    public final AppCompatImageView checkedView;
    public int highlightPattern;

    public SettingsHighlightAreaItem(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SettingsHighlightAreaItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SettingsHighlightAreaItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.layout_settings_highlight_area_item, this, true);
        View metaphor = findViewById(R.id.iv_metaphor);
        Intrinsics.checkNotNullExpressionValue(metaphor, "findViewById(R.id.iv_metaphor)");
        metaphorView = (AppCompatImageView) metaphor;
        View checked = findViewById(R.id.iv_checked);
        Intrinsics.checkNotNullExpressionValue(checked, "findViewById(R.id.iv_checked)");
        checkedView = (AppCompatImageView) checked;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsHighlightAreaItem);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.SettingsHighlightAreaItem)");
        // Falls back to the gray highlight icon when no resource id is given at index 1.
        setMetaphor(typedArray.getResourceId(1, R.drawable.icon_settings_highlight_area_gray));
        // Unlike the animation row, the initial check state comes from XML at index 0, defaulting
        // to hidden.
        setChecked(typedArray.getBoolean(0, false));
        // Defaults to 3 when the attribute at index 2 is absent; the value is only stored and
        // returned by getHighlightPattern.
        highlightPattern = typedArray.getInteger(2, 3);
        typedArray.recycle();
    }

    // Fills in defaults for the arguments whose bits are set in mask.
    public SettingsHighlightAreaItem(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        // With bit 2 set the attributes become null, so every styleable read falls back to its
        // default.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final void setMetaphor(int resId) {
        this.metaphorView.setImageResource(resId);
    }

    public final int getHighlightPattern() {
        return this.highlightPattern;
    }

    public final void setChecked(boolean checked) {
        this.checkedView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}

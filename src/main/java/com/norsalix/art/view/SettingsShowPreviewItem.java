/*
 * Builds a settings row with an icon and a check mark set up from XML, plus a showPreview flag for
 * callers. The three-argument constructor inflates the layout into this view, looks up both
 * children, then reads the styleable array for the icon, the initial check state and the flag,
 * recycling the array last.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsShowPreviewItem extends ConstraintLayout {
    public final AppCompatImageView metaphorView;
    public final AppCompatImageView checkedView;
    public boolean showPreview;

    public SettingsShowPreviewItem(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SettingsShowPreviewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SettingsShowPreviewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.layout_settings_show_preview_item, this, true);
        View metaphor = findViewById(R.id.iv_metaphor);
        Intrinsics.checkNotNullExpressionValue(metaphor, "findViewById(R.id.iv_metaphor)");
        metaphorView = (AppCompatImageView) metaphor;
        View checked = findViewById(R.id.iv_checked);
        Intrinsics.checkNotNullExpressionValue(checked, "findViewById(R.id.iv_checked)");
        checkedView = (AppCompatImageView) checked;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsShowPreviewItem);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.SettingsShowPreviewItem)");
        // With no icon resource at index 1 it shows the same gray highlight icon the
        // highlight-area row uses.
        setMetaphor(typedArray.getResourceId(1, R.drawable.icon_settings_highlight_area_gray));
        setChecked(typedArray.getBoolean(0, false));
        // Read from index 2 and defaulting to false; it changes nothing on screen and is only
        // returned by getShowPreview.
        showPreview = typedArray.getBoolean(2, false);
        // Must stay after the last read, since the array goes back to a shared pool once recycled.
        typedArray.recycle();
    }

    // Fills in defaults for the arguments whose bits are set in mask.
    public SettingsShowPreviewItem(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final void setMetaphor(int resId) {
        this.metaphorView.setImageResource(resId);
    }

    public final boolean getShowPreview() {
        return this.showPreview;
    }

    public final void setChecked(boolean checked) {
        // GONE hides the mark and frees its layout space; VISIBLE restores it.
        this.checkedView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}

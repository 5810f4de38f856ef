/*
 * An empty-state panel that inflates a layout with a title, a description and a retry button, and
 * exposes setters for their texts and for the retry click. The constructor looks up the three
 * child views once and keeps them in final fields; each construction also logs an analytics event.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvonix.lib.ClickListenerWrapper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ixvonix.lib.Analytics;
import kotlin.jvm.internal.Intrinsics;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class ListNoDataView extends ConstraintLayout {
    public final AppCompatTextView tryAgainView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView descriptionView;

    public ListNoDataView(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public ListNoDataView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public ListNoDataView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public ListNoDataView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this as root and attach set to true makes the children direct content of
        // this view, so the lookups below search within it.
        LayoutInflater.from(context).inflate(R.layout.layout_no_data, this, true);
        final View viewById = this.findViewById(R.id.tv_try_again);
        // If the layout lacks this id, the check throws during construction instead of failing
        // later on a null field.
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.tv_try_again)");
        this.tryAgainView = (AppCompatTextView)viewById;
        final View viewById2 = this.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(R.id.tv_title)");
        this.titleView = (AppCompatTextView)viewById2;
        final View viewById3 = this.findViewById(R.id.tv_description);
        Intrinsics.checkNotNullExpressionValue(viewById3, "findViewById(R.id.tv_description)");
        this.descriptionView = (AppCompatTextView)viewById3;
        // This is logged on every construction, including each inflation from XML, not when the
        // panel becomes visible.
        Analytics.logEvent("Nodata_NetworkError_onCreate", null, 2);
    }

    /**
     * n is a string resource id, not text, so an id that does not exist makes getString throw.
     */
    public final void setButtonText(final int n) {
        this.tryAgainView.setText(this.getContext().getString(n));
    }

    public final void setButtonOnClickListener(final View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        // The listener is wrapped in ClickListenerWrapper rather than set directly, and each call
        // replaces the previous listener.
        this.tryAgainView.setOnClickListener(new ClickListenerWrapper(onClickListener));
    }

    /**
     * n and n2 are string resource ids for the title and the description, in that order.
     */
    public final void setTitleAndDescription(final int n, final int n2) {
        this.titleView.setText(this.getContext().getString(n));
        this.descriptionView.setText(this.getContext().getString(n2));
    }

    public static final int DEFAULT_STATE = 0;
}

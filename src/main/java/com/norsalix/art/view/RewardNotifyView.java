/*
 * A badge that inflates the reward notification layout and shows a count in its text child, with a
 * plus sign before ordinary counts and an infinity sign for Integer.MAX_VALUE. The constructor
 * looks up the flash image and the count text once and keeps them in final fields.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class RewardNotifyView extends ConstraintLayout {
    public final AppCompatImageView notifyFlashView;

    public RewardNotifyView(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RewardNotifyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public RewardNotifyView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public RewardNotifyView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this as root and attach set to true makes the ids below resolvable within
        // this view.
        LayoutInflater.from(context).inflate(R.layout.layout_reward_notify, this, true);
        final View viewById = this.findViewById(R.id.iv_notify_flash);
        // A missing id throws here during construction instead of failing later on a null field.
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.iv_notify_flash)");
        this.notifyFlashView = (AppCompatImageView)viewById;
        final View viewById2 = this.findViewById(R.id.tv_notify_count);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(R.id.tv_notify_count)");
        this.countView = (AppCompatTextView)viewById2;
    }

    public final void setNotifyCount(final int n) {
        // Integer.MAX_VALUE stands for an unlimited reward
        if (n == Integer.MAX_VALUE) {
            this.countView.setText("\u221e");
            return;
        }
        // stringPlus joins the two values, so 5 shows as +5 and 0 as +0.
        this.countView.setText(Intrinsics.stringPlus("+", Integer.valueOf(n)));
    }

    /**
     * It is declared after the methods but is final, so it must be assigned in the three-argument
     * constructor, which every other constructor reaches.
     */
    public final AppCompatTextView countView;
}

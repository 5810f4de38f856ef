/*
 * Builds a task-list tab that inflates its own layout and keeps references to six child views: two
 * icons, the container around the inactive icon, a new label, a red dot and a text view. The
 * activated state chooses which icon group shows and is passed on to the text, while the label,
 * dot and text each have their own setter. Nothing is read from XML attributes.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class TaskListContainerTabView extends LinearLayout {
    public final AppCompatImageView activatedIcon;
    public final AppCompatImageView inactivatedIcon;
    public final ViewGroup inactivatedContainer;
    public final View newLabelView;
    public final View redDotView;
    public final AppCompatTextView tabTextView;

    public TaskListContainerTabView(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public TaskListContainerTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public TaskListContainerTabView(Context context, AttributeSet attrs, int defStyle) {
        // Only context and attrs reach LinearLayout; defStyle is accepted but not passed on.
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true puts the layout's children inside this tab, which the
        // lookups below need; a missing id fails the null check, and a view of another type fails
        // the cast.
        LayoutInflater.from(context).inflate(R.layout.layout_task_list_container_tab, this, true);
        View activated = findViewById(R.id.iv_tab_activated);
        Intrinsics.checkNotNullExpressionValue(activated, "findViewById(R.id.iv_tab_activated)");
        this.activatedIcon = (AppCompatImageView) activated;
        View inactivated = findViewById(R.id.iv_tab_inactivated);
        Intrinsics.checkNotNullExpressionValue(inactivated, "findViewById(R.id.iv_tab_inactivated)");
        this.inactivatedIcon = (AppCompatImageView) inactivated;
        View container = findViewById(R.id.tab_inactivated_container);
        Intrinsics.checkNotNullExpressionValue(container, "findViewById(R.id.tab_inactivated_container)");
        this.inactivatedContainer = (ViewGroup) container;
        View newLabel = findViewById(R.id.new_label);
        Intrinsics.checkNotNullExpressionValue(newLabel, "findViewById(R.id.new_label)");
        this.newLabelView = newLabel;
        View redDot = findViewById(R.id.red_dot);
        Intrinsics.checkNotNullExpressionValue(redDot, "findViewById(R.id.red_dot)");
        this.redDotView = redDot;
        View tabText = findViewById(R.id.tv_tab);
        Intrinsics.checkNotNullExpressionValue(tabText, "findViewById(R.id.tv_tab)");
        this.tabTextView = (AppCompatTextView) tabText;
    }

    // Fills in defaults for the arguments whose bits are set in mask.
    public TaskListContainerTabView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    @Override // android.view.View
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // The activated icon and the inactive container take opposite visibilities, so exactly one
        // is shown; for example, activated true shows the icon and makes the container GONE.
        this.activatedIcon.setVisibility(activated ? View.VISIBLE : View.GONE);
        this.inactivatedContainer.setVisibility(activated ? View.GONE : View.VISIBLE);
        // Passing the state on lets the text view's own activated-state styling follow the tab.
        this.tabTextView.setActivated(activated);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it unchanged;
     * the red dot setter works the same way.
     */
    public final void setNewLabelVisibility(int visibility) {
        this.newLabelView.setVisibility(visibility);
    }

    public final void setRedDotVisibility(int visibility) {
        this.redDotView.setVisibility(visibility);
    }

    public final void setTabText(int resid) {
        this.tabTextView.setText(resid);
    }
}

/*
 * Holds chain data for one constraint-layout widget. The constructor records the widget, the
 * orientation and the visibility, and every other field starts at its Java default: null, 0, false
 * or 0f.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetChainLink {
    public ConstraintWidget widget;

    public int index;
    public int count;
    public float weight = 0f;
    public ConstraintWidget head;

    public ConstraintWidget tail;
    public ConstraintWidget last;
    public ConstraintWidget first;
    public boolean hasLeftAnchor;
    public boolean hasRightAnchor;
    public boolean hasTopAnchor;
    public boolean hasBottomAnchor;
    /**
     * Starts false, but the constructor always overwrites it with isVisible.
     */
    public boolean visible = false;
    public ArrayList<ConstraintWidget> widgets;
    public int width;
    public int offset;
    public int orientation;
    public ConstraintWidget lastVisible;
    public ConstraintWidget firstVisible;
    public int visibleWidgets;

    public WidgetChainLink(ConstraintWidget widget, int orientation, boolean isVisible) {
        this.widget = widget;
        this.orientation = orientation;
        this.visible = isVisible;
    }

}

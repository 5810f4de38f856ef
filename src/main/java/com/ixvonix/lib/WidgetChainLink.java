package com.ixvonix.lib;

import java.util.ArrayList;

/**
 * Chain state for one orientation, starting at widget. Only widget, orientation and visible are
 * set here; everything else starts at 0, null or false.
 */
public class WidgetChainLink {
    public ViewNode widget;

    public int index;
    public int count;
    public float weight = 0f;
    public ViewNode head;

    public ViewNode tail;
    public ViewNode last;
    public ViewNode first;
    public boolean hasLeftAnchor;
    public boolean hasRightAnchor;
    public boolean hasTopAnchor;
    public boolean hasBottomAnchor;
    public boolean visible = false;
    public ArrayList<ViewNode> widgets;
    public int width;
    public int offset;
    public int orientation;
    public ViewNode lastVisible;
    public ViewNode firstVisible;
    public int visibleWidgets;

    public WidgetChainLink(ViewNode widget, int orientation, boolean isVisible) {
        this.widget = widget;
        this.orientation = orientation;
        this.visible = isVisible;
    }

}

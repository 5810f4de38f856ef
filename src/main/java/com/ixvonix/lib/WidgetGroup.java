/*
 * Group of constraint widgets along one orientation, used to measure their combined extent and to
 * merge groups. addWidget adds without duplicates. assignGroup copies the widgets into another
 * group and stamps that group's id on each widget, and resolveWith does this for the group named
 * by anchorGroupId and drops empty groups. measureSize solves the container and widgets in a
 * LinearSystem, snapshots each widget and returns the container's width or height.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.Chain;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WidgetGroup
{
    /**
     * Filled by measureSize with one snapshot per widget; null until then.
     */
    public ArrayList<WidgetSnapshot> anchors = null;

    public int id = -1;

    public ArrayList<ConstraintWidget> widgets = new ArrayList<>( );

    public int orientation = 0;

    /**
     * Id of the group this one was merged into, or -1 while unmerged.
     */
    public int anchorGroupId = -1;

    public WidgetGroup( int orientation )
    {
        // Ids come from the static counter nextId, shared by every group: the first group gets 0,
        // the next 1, and so on.
        this.id = nextId++;
        this.orientation = orientation; // 0: horizontal, 1: vertical, 2: both
    }

    public static int nextId = 0;

    public boolean addWidget(ConstraintWidget widget) {
        // contains scans the list, so adding n widgets takes on the order of n squared
        // comparisons.
        if (widgets.contains(widget)) {
            return false;
        }
        widgets.add(widget);
        return true;
    }

    public void resolveWith(ArrayList<WidgetGroup> groups) {
        int size = widgets.size();
        // Merging happens only when an anchor id is set and the group has widgets; every group in
        // the list with that id receives them.
        if (anchorGroupId != -1 && size > 0) {
            for (int j = 0; j < groups.size(); j++) {
                WidgetGroup group = groups.get(j);
                if (this.anchorGroupId == group.id) {
                    assignGroup(orientation, group);
                }
            }
        }
        // size was read before merging, and assignGroup leaves this group's widgets in place, so
        // only a group that was already empty is removed.
        if (size == 0) { // no widgets around, we can remove it.
            groups.remove(this);
        }
    }

    public int measureSize(LinearSystem system, int orientation) {
        int size = widgets.size();
        if (size == 0) {
            return 0;
        }

        ArrayList<ConstraintWidget> widgets = this.widgets;
        // The first widget's parent is used as the container for all of them and has to be a
        // ConstraintWidgetContainer.
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) widgets.get(0).mParent;
        // The system is reset before loading and again before returning, so no earlier or later
        // use mixes state into this measurement.
        system.reset();
        container.addToSolver(system, false);
        int count = widgets.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = widgets.get(i);
            widget.addToSolver(system, false);
        }
        // Chains are applied only for the requested orientation, and only when the container has
        // chains in that direction.
        if (orientation == 0 && container.mHorizontalChainsSize > 0) {
            Chain.applyChainConstraints(container, system, widgets, 0);
        }
        if (orientation == 1 && container.mVerticalChainsSize > 0) {
            Chain.applyChainConstraints(container, system, widgets, 1);
        }
        try {
            // A solver exception is printed and measuring goes on with whatever values the system
            // holds.
            system.minimize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call replaces the previous snapshots with a new list.
        anchors = new ArrayList<>();
        for (int i = 0; i < widgets.size(); i++) {
            ConstraintWidget widget = widgets.get(i);
            WidgetSnapshot snapshot = new WidgetSnapshot(widget, system, orientation);
            anchors.add(snapshot);
        }
        int x1;
        int y1;
        // Orientation 0 returns right minus left, so 0 and 720 give 720; any other value returns
        // bottom minus top.
        if (orientation == 0) {
            x1 = system.getObjectVariableValue(container.mLeft);
            final int x2 = system.getObjectVariableValue(container.mRight);
            system.reset();
            return x2 - x1;
        } else {
            int y2 = system.getObjectVariableValue(container.mTop);
            y1 = system.getObjectVariableValue(container.mBottom);
            system.reset();
            return y1 - y2;
        }
    }

    public void assignGroup(int orientation, WidgetGroup group) {
        for (ConstraintWidget widget : widgets) {
            group.addWidget(widget);
            if (orientation == 0) {
                // Orientation 0 sets horizontalGroup; every other value, including 2, sets
                // verticalGroup.
                widget.horizontalGroup = group.id;
            } else {
                widget.verticalGroup = group.id;
            }
        }
        // The widgets also stay in this group; only anchorGroupId records the merge.
        this.anchorGroupId = group.id;
    }

    @Override
    public String toString() {
        // Orientations 0, 1 and 2 print as Horizontal, Vertical and Both, giving for example
        // Horizontal [3] < a b > with each widget's debug name.
        String description = (orientation == 0) ? "Horizontal" : ((orientation == 1) ? "Vertical" : ((orientation == 2) ? "Both" : "Unknown"));
        String output = description + " [" + id + "] <";
        for (ConstraintWidget widget : widgets) {
            output += " " + widget.getDebugName();
        }
        output += " >";
        return output;
    }

    /**
     * Built right after the solve in measureSize, so its reads see this widget's solved anchor
     * positions; as an inner class it also holds its enclosing group.
     */
    public class WidgetSnapshot {

        public WidgetSnapshot(ConstraintWidget widget, LinearSystem system, int orientation) {
            WeakReference<ConstraintWidget> widgetRef = new WeakReference(widget);
            int left = system.getObjectVariableValue(widget.mLeft);
            int top = system.getObjectVariableValue(widget.mTop);
            int right = system.getObjectVariableValue(widget.mRight);
            int bottom = system.getObjectVariableValue(widget.mBottom);
            int baseline = system.getObjectVariableValue(widget.mBaseline);
        }
    }
}

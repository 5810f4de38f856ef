/*
 * Constraint-solver widget for a guideline: a line with a single anchor, horizontal for
 * orientation 0 (top anchor, y position) and vertical for orientation 1 (left anchor, x position).
 * addToSolver ties that anchor to the parent container by one of four modes, checked in this
 * order: a fixed final position, an offset from the start edge, an offset from the end edge, or a
 * percentage. updateFromSolver then reads the solved value back as the widget's position and
 * stretches it across the parent. setAnchorPosition sets needsUpdate, which marks the guide
 * resolved until the next addToSolver clears it.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public class Guideline extends ConstraintWidget {
    /**
     * A value of -1 in guidePercent, guideBegin or guideEnd means unset; addToSolver skips any
     * mode whose field still holds -1.
     */
    public float guidePercent = -1.0f;
    public boolean needsUpdate;
    public int orientation;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * The one anchor the guide uses; setOrientation swaps it between mTop and mLeft.
     */
    public ConstraintAnchor anchor = this.mTop;

    @Override
    public boolean isResolvedHorizontally() {
        // True only between setAnchorPosition and the next addToSolver, which resets needsUpdate.
        return this.needsUpdate;
    }

    @Override
    public boolean isResolvedVertically() {
        return this.needsUpdate;
    }

    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    @Override
    public void updateFromSolver(LinearSystem system, boolean optimize) {
        if (this.mParent == null) {
            return;
        }
        int position = system.getObjectVariableValue(this.anchor);
        // Orientation 1 is vertical: the solved value becomes x, and the guide spans the parent's
        // full height with zero width. Any other value takes the horizontal branch.
        if (this.orientation == 1) {
            this.mX = position;
            this.mY = 0;
            setHeight(this.mParent.getHeight());
            setWidth(0);
            return;
        }
        this.mX = 0;
        this.mY = position;
        setWidth(this.mParent.getWidth());
        setHeight(0);
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        switch (type) {
            case LEFT:
            case RIGHT:
                // Only the anchor on the guide's own axis is exposed; a side across that axis, or
                // any other anchor type, gives null.
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            default:
                return null;
        }
    }

    public Guideline() {
        this.orientation = 0;
        // Replaces the inherited anchors with the single top anchor and points every slot of
        // mListAnchors at it, so index-based lookups all reach the same anchor.
        this.mAnchors.clear();
        this.mAnchors.add(this.anchor);
        int length = this.mListAnchors.length;
        for (int i2 = 0; i2 < length; i2++) {
            this.mListAnchors[i2] = this.anchor;
        }
    }

    public void setAnchorPosition(int value) {
        this.anchor.setFinalValue(value);
        this.needsUpdate = true;
    }

    public void setOrientation(int value) {
        // Setting the current orientation again does nothing; otherwise the anchor lists are
        // rebuilt as in the constructor.
        if (this.orientation != value) {
            this.orientation = value;
            this.mAnchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.mLeft;
            } else {
                this.anchor = this.mTop;
            }
            this.mAnchors.add(this.anchor);
            int length = this.mListAnchors.length;
            for (int i = 0; i < length; i++) {
                this.mListAnchors[i] = this.anchor;
            }
        }
    }

    @Override
    public void addToSolver(LinearSystem system, boolean optimize) {
        // The parent must be a ConstraintWidgetContainer; with no parent, no constraints are
        // added.
        ConstraintWidget container = (ConstraintWidgetContainer) this.mParent;
        if (container != null) {
            // Starts with the parent's left and right edges and its horizontal dimension
            // behaviour, which is what a vertical guide uses.
            ConstraintAnchor begin = container.getAnchor(ConstraintAnchor.Type.LEFT);
            ConstraintAnchor end = container.getAnchor(ConstraintAnchor.Type.RIGHT);
            boolean dynamicParent = false;
            if (this.mParent != null && this.mParent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT) {
                dynamicParent = true;
            }
            // A horizontal guide swaps in the top and bottom edges and checks the vertical
            // dimension behaviour instead.
            if (this.orientation == 0) {
                ConstraintAnchor top = container.getAnchor(ConstraintAnchor.Type.TOP);
                ConstraintAnchor bottom = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
                dynamicParent = this.mParent != null && this.mParent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT;
                end = bottom;
                begin = top;
            }
            // A fixed position from setAnchorPosition wins over the other modes. The guide is made
            // equal to it, and when the parent wraps its content, inequalities keep the parent's
            // edges around the guide.
            if (this.needsUpdate && this.anchor.hasFinalValue()) {
                SolverVariable guide = system.createObjectVariable(this.anchor);
                system.addEquality(guide, this.anchor.getFinalValue());
                if (this.guideBegin != -1) {
                    if (dynamicParent) {
                        system.addGreaterThan(system.createObjectVariable(end), guide, 0, 5);
                    }
                } else if (this.guideEnd != -1 && dynamicParent) {
                    SolverVariable endVariable = system.createObjectVariable(end);
                    system.addGreaterThan(guide, system.createObjectVariable(begin), 0, 5);
                    system.addGreaterThan(endVariable, guide, 0, 5);
                }
                // With the flag cleared, later passes fall back to the begin, end or percent mode
                // unless setAnchorPosition is called again.
                this.needsUpdate = false;
            } else if (this.guideBegin != -1) {
                SolverVariable guide = system.createObjectVariable(this.anchor);
                // Example: a guideBegin of 16 makes the guide equal to the start edge plus 16.
                system.addEquality(guide, system.createObjectVariable(begin), this.guideBegin, 8);
                // With a wrap-content parent, the end edge must lie at or beyond the guide, so the
                // parent grows to contain it.
                if (dynamicParent) {
                    system.addGreaterThan(system.createObjectVariable(end), guide, 0, 5);
                }
            } else if (this.guideEnd != -1) {
                SolverVariable guide = system.createObjectVariable(this.anchor);
                SolverVariable endVariable = system.createObjectVariable(end);
                // The offset is negated: a guideEnd of 16 puts the guide 16 before the end edge.
                system.addEquality(guide, endVariable, -this.guideEnd, 8);
                if (dynamicParent) {
                    system.addGreaterThan(guide, system.createObjectVariable(begin), 0, 5);
                    system.addGreaterThan(endVariable, guide, 0, 5);
                }
            } else if (this.guidePercent != -1.0f) {
                SolverVariable guide = system.createObjectVariable(this.anchor);
                SolverVariable endVariable = system.createObjectVariable(end);
                float f = this.guidePercent;
                // Builds the row -guide + percent*end; with percent 0.25 and the end edge at 400,
                // the guide solves to 100. The start edge does not appear in this row.
                ArrayRow row = system.createRow();
                row.variables.put(guide, -1.0f);
                row.variables.put(endVariable, f);
                system.addConstraint(row);
            }
        }
    }
}

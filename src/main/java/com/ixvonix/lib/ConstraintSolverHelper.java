/*
 * Pins a match-parent child widget to its container in the constraint solver. An axis is handled
 * only when the container is not wrap-content on it and the child is match-parent. For such an
 * axis, it creates solver variables for the child's two anchors and fixes them to the container's
 * edges, inset by the anchor margins. It then writes the resulting position and size back to the
 * widget.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public class ConstraintSolverHelper {
  public static boolean[] flags = new boolean[3];

  public static final boolean containsFlags(int a, final int b) {
   // True only when every bit of b is also set in a: containsFlags(0b110, 0b010) is true and
   // containsFlags(0b100, 0b010) is false. A b of 0 always gives true.
   return (a & b) == b;
  }

   public static void applyConstraints(final ConstraintWidgetContainer constraintWidgetContainer, final LinearSystem system, final ConstraintWidget constraintWidget) {
      // Both axes start at -1, and only an axis handled below is set to 2.
      constraintWidget.mHorizontalResolution = -1;
      constraintWidget.mVerticalResolution = -1;
      if (constraintWidgetContainer.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && constraintWidget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
         final int leftMargin = constraintWidget.mLeft.mMargin;
         // The right edge is measured from the container's left. With a width of 300 and a right
         // margin of 20 it is 280, so with a left margin of 10 the width becomes 270.
         final int rightMargin = constraintWidgetContainer.getWidth() - constraintWidget.mRight.mMargin;
         final ConstraintAnchor leftAnchor = constraintWidget.mLeft;
         // Each anchor gets its solver variable here, before getSolverVariable is read in the
         // equalities below.
         system.createObjectVariable(leftAnchor);
         final ConstraintAnchor rightAnchor = constraintWidget.mRight;
         system.createObjectVariable(rightAnchor);
         system.addEquality(constraintWidget.mLeft.getSolverVariable(), leftMargin);
         system.addEquality(constraintWidget.mRight.getSolverVariable(), rightMargin);
         constraintWidget.mHorizontalResolution = 2;
         constraintWidget.setX(leftMargin);
         constraintWidget.setWidth(rightMargin - leftMargin);
         // Recomputes the width from the widget's own edges and raises it to the minimum when the
         // margins leave less room. For example, margins that leave 40 with a min width of 60 give
         // 60. The solver equalities keep the margin-based edges.
         final int v = constraintWidget.getRight() - constraintWidget.getX();
         final int c0 = constraintWidget.getMinWidth();
         if (v < c0) {
            constraintWidget.setWidth(c0);
         }
      }
      if (constraintWidgetContainer.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && constraintWidget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
         final int leftMargin2 = constraintWidget.mTop.mMargin;
         // Same rule on the vertical axis: leftMargin2 holds the top edge and rightMargin2 the
         // bottom edge, both measured from the container's top.
         final int rightMargin2 = constraintWidgetContainer.getHeight() - constraintWidget.mBottom.mMargin;
         final ConstraintAnchor topAnchor = constraintWidget.mTop;
         system.createObjectVariable(topAnchor);
         final ConstraintAnchor bottomAnchor = constraintWidget.mBottom;
         system.createObjectVariable(bottomAnchor);
         system.addEquality(constraintWidget.mTop.getSolverVariable(), leftMargin2);
         system.addEquality(constraintWidget.mBottom.getSolverVariable(), rightMargin2);
         // The baseline is pinned to the top plus the baseline distance when the widget has a
         // baseline or is GONE. With a top of 10 and a distance of 14, the baseline is fixed at
         // 24.
         if (constraintWidget.getBaselineDistance() > 0 || constraintWidget.getVisibility() == ConstraintWidget.GONE) {
            final ConstraintAnchor baselineAnchor = constraintWidget.mBaseline;
            system.createObjectVariable(baselineAnchor);
            system.addEquality(constraintWidget.mBaseline.getSolverVariable(), leftMargin2 + constraintWidget.getBaselineDistance());
         }
         constraintWidget.mVerticalResolution = 2;
         constraintWidget.setY(leftMargin2);
         constraintWidget.setHeight(rightMargin2 - leftMargin2);
         final int w = constraintWidget.getBottom() - constraintWidget.getY();
         final int d0 = constraintWidget.getMinHeight();
         if (w < d0) {
            constraintWidget.setHeight(d0);
         }
      }
   }
}

package com.ixvonix.lib;

public class ConstraintSolverHelper {
  public static boolean[] flags = new boolean[3];

  /**
   * True only when every bit of b is set in a. For example, a=0b0110 with b=0b0100 gives true; b=0
   * always gives true.
   */
  public static final boolean containsFlags(int a, final int b) {
   return (a & b) == b;
  }

   /**
    * Pins widgets with behaviour 4 straight to the container's edges, unless the container's
    * behaviour on that axis is 2. Both resolutions are reset to -1 first, so a skipped axis stays
    * unresolved.
    */
   public static void applyConstraints(final ConstraintWidgetContainer constraintWidgetContainer, final LinearSystem system, final ConstraintWidget constraintWidget) {
      constraintWidget.mHorizontalResolution = -1;
      constraintWidget.mVerticalResolution = -1;
      if (constraintWidgetContainer.mListDimensionBehaviors[0] != 2 && constraintWidget.mListDimensionBehaviors[0] == 4) {
         final int leftMargin = constraintWidget.mLeft.mMargin;
         // For a container 300 wide with margins 10 and 20, left is fixed at 10, right at 280, and
         // the width is 270.
         final int rightMargin = constraintWidgetContainer.getWidth() - constraintWidget.mRight.mMargin;
         final ConstraintAnchor leftAnchor = constraintWidget.mLeft;
         constraintWidget.mLeft.mSolverVariable = system.createObjectVariable(leftAnchor);
         final ConstraintAnchor rightAnchor = constraintWidget.mRight;
         constraintWidget.mRight.mSolverVariable = system.createObjectVariable(rightAnchor);
         system.addEquality(constraintWidget.mLeft.mSolverVariable, leftMargin);
         system.addEquality(constraintWidget.mRight.mSolverVariable, rightMargin);
         constraintWidget.mHorizontalResolution = 2;
         constraintWidget.mX = leftMargin;
         constraintWidget.mWidth = rightMargin - leftMargin;
         final int v = constraintWidget.mWidth;
         final int c0 = constraintWidget.mMinWidth;
         // The width is raised to mMinWidth, but the right-anchor equality stays at its
         // margin-derived value. A min of 300 gives width 300 while right stays at 280.
         if (v < c0) {
            constraintWidget.mWidth = c0;
         }
      }
      if (constraintWidgetContainer.mListDimensionBehaviors[1] != 2 && constraintWidget.mListDimensionBehaviors[1] == 4) {
         final int leftMargin2 = constraintWidget.mTop.mMargin;
         final int rightMargin2 = constraintWidgetContainer.getHeight() - constraintWidget.mBottom.mMargin;
         final ConstraintAnchor topAnchor = constraintWidget.mTop;
         constraintWidget.mTop.mSolverVariable = system.createObjectVariable(topAnchor);
         final ConstraintAnchor bottomAnchor = constraintWidget.mBottom;
         constraintWidget.mBottom.mSolverVariable = system.createObjectVariable(bottomAnchor);
         system.addEquality(constraintWidget.mTop.mSolverVariable, leftMargin2);
         system.addEquality(constraintWidget.mBottom.mSolverVariable, rightMargin2);
         // The baseline is fixed at top plus mBaselineDistance, only for a positive distance or
         // visibility 8. For example, top 5 and distance 12 give 17.
         if (constraintWidget.mBaselineDistance > 0 || constraintWidget.mVisibility == 8) {
            final ConstraintAnchor baselineAnchor = constraintWidget.mBaseline;
            constraintWidget.mBaseline.mSolverVariable = system.createObjectVariable(baselineAnchor);
            system.addEquality(constraintWidget.mBaseline.mSolverVariable, leftMargin2 + constraintWidget.mBaselineDistance);
         }
         constraintWidget.mVerticalResolution = 2;
         constraintWidget.mY = leftMargin2;
         constraintWidget.mHeight = rightMargin2 - leftMargin2;
         final int w = constraintWidget.mHeight;
         final int d0 = constraintWidget.mMinHeight;
         if (w < d0) {
            constraintWidget.mHeight = d0;
         }
      }
   }
}

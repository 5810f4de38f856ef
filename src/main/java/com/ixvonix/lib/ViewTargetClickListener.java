/*
 * Forwards any click to the target's clickableView by calling performClick on it, ignoring which
 * view was clicked.
 */
package com.ixvonix.lib;

import android.view.View;

public class ViewTargetClickListener implements View.OnClickListener {
   public final ClickableTarget target;

   public ViewTargetClickListener(ClickableTarget target) {
      this.target = target;
   }

   @Override
   public void onClick(View view) {
      this.target.clickableView.performClick();
   }
}

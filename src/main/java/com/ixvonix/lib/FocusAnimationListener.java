/*
 * Reacts to focus changes on a view by calling start on one of two fields of the given InputBox: e
 * when focus is gained, f when it is lost.
 */
package com.ixvonix.lib;

import android.view.View;

import zendesk.commonui.InputBox;

public class FocusAnimationListener implements View.OnFocusChangeListener {
  public final InputBox box;

  public FocusAnimationListener(InputBox box) {
    this.box = box;
  }

  @Override
  public void onFocusChange(View view, boolean focus) {
    if (focus) {
      this.box.e.start();
    } else {
      this.box.f.start();
    }
  }
}

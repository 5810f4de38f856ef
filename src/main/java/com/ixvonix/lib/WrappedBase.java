/*
 * Adds nothing to GuidelineRun; the constructor forwards its WidgetRun unchanged.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public class WrappedBase extends GuidelineRun {

  public WrappedBase(WidgetRun source) {
    super(source);
  }
}

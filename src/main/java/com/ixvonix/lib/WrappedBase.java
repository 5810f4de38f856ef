package com.ixvonix.lib;

/**
 * Adds nothing to GuidelineRun beyond passing the source to its constructor.
 */
public class WrappedBase extends GuidelineRun {

  public WrappedBase(WrapperSource source) {
    super(source);
  }
}

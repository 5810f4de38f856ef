/*
 * Final, empty subclass of HolderBase that adds only a no-arg constructor.
 */
package com.ixvonix.lib;

public final class BaseDialogHolder extends HolderBase {
  public BaseDialogHolder() {
    super();
  }
}

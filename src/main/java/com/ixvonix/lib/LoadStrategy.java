/*
 * Start strategy choices; ordinals follow declaration order, with DEFAULT first.
 */
package com.ixvonix.lib;

public enum LoadStrategy {

  DEFAULT,

  LAZY,

  ATOMIC,

  UNDISPATCHED
}

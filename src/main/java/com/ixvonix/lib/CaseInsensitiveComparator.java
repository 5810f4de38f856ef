/*
 * Orders two values as strings ignoring case; non-String arguments throw ClassCastException.
 */
package com.ixvonix.lib;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator {
  @Override
  public int compare(Object obj, Object obj2) {
    return ((String) obj).compareToIgnoreCase((String) obj2);
  }
}

/*
 * Mutable list row: text fields, a count starting at zero, expansion and visibility flags, and
 * children.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

public class ListItem {

  public String label;
  public String summary;
  public String link;
  public String hint;
  public int count = 0;

  public boolean expanded;
  public boolean visible;
  public ArrayList<ChildItem> children;
}

/* Stand-in: unidentified element type of the orphan ListItem.children (origin unknown, not served). */
package com.ixvonix.lib;

public class ChildItem {}

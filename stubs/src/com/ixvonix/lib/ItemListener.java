/* Stand-in: unidentified listener type of the orphan ItemViewHolder (origin unknown, not served). */
package com.ixvonix.lib;

public interface ItemListener {}

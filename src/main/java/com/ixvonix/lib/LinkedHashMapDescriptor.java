/*
 * Serial descriptor for LinkedHashMap, built by the map descriptor base from the given key and
 * value descriptors.
 */
package com.ixvonix.lib;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class LinkedHashMapDescriptor extends MapLikeDescriptor {

  public LinkedHashMapDescriptor(SerialDescriptor keyDesc, SerialDescriptor valueDesc) {
    super("kotlin.collections.LinkedHashMap", keyDesc, valueDesc, null);
  }
}

/*
 * Interface with no members; implementing it only tags a type.
 */
package com.ixvonix.lib;

public interface Marker {
}

/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.ixvonix.lib;

public interface Marker2 {}

package com.ixvonix.lib;

/**
 * Marker interface.
 */
public interface Marker3 {}

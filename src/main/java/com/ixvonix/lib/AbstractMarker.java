/*
 * Declares an empty abstract class with no fields, constructors of its own or methods.
 */
package com.ixvonix.lib;

public abstract class AbstractMarker {}

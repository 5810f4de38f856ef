/*
 * Empty class with no members beyond the default constructor.
 */
package com.ixvonix.lib;

public class Placeholder {}

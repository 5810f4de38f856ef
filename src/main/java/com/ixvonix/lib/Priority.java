/*
 * Three priority constants with no fields or behaviour of their own, told apart only by name and
 * position.
 */
package com.ixvonix.lib;

/**
 * Priority levels.
 */
public enum Priority {

    // --------------------------------------
    // Elements
    // --------------------------------------

    DEFAULT,

    /**
     * Ordinals follow declaration order: DEFAULT 0, VERY_LOW 1, HIGHEST 2.
     */
    VERY_LOW,

    HIGHEST
}

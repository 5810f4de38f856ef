/*
 * Turns a nullable list of descriptors into an array, returning one shared empty array for null or
 * empty input.
 */
package com.ixvonix.lib

import kotlinx.serialization.descriptors.SerialDescriptor

object ListArrays {
    @JvmField
    val EMPTY = arrayOf<SerialDescriptor>()

    @JvmStatic
    fun toArray(l: List<SerialDescriptor>?): Array<SerialDescriptor> {
        if (l == null || l.isEmpty()) {
            return EMPTY
        }
        return l.toTypedArray()
    }
}

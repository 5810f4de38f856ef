package com.ixvonix.lib

object StringHelper {
    /** Appends value and then end, as a data class's toString does. */
    @JvmStatic
    fun appendIntAndChar(builder: StringBuilder, value: Int, end: Char): String = builder.append(value).append(end).toString()
}

/*
 * String helpers called from Java code that builds text in StringBuilder chains. Each helper
 * returns either the builder's whole text or a new builder.
 */
package com.ixvonix.lib

object StringHelper {
    /** Appends value and then end, as a data class's toString does. */
    @JvmStatic
    fun appendIntAndChar(builder: StringBuilder, value: Int, end: Char): String = builder.append(value).append(end).toString()

    /** a + b + c, as the compiler's string concatenation builds it (the copied FragmentFactory calls it). */
    @JvmStatic
    fun concat(a: String?, b: String?, c: String?): String = AnalyticsHelper.concat(a, b, c)

    /** A StringBuilder started with s (the copied AutoValue toString builds its text on it). */
    @JvmStatic
    fun newBuilder(s: String?): StringBuilder = StringBuilder().append(s)

    /** Appends a and b to builder and returns its text. */
    @JvmStatic
    fun appendStrings(builder: StringBuilder, a: String?, b: String?): String = builder.append(a).append(b).toString()
}

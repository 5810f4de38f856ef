package com.ixvonix.lib

object StringBuilderUtils {
    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, value: Int, suffix: Char): String = sb.append(value).append(suffix).toString()
}

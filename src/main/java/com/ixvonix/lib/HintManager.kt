/*
 * Keeps the hint count in misc_prefs, 0 if unset. addRewardHints adds in Long and caps the sum at
 * Integer.MAX_VALUE: 5 + 2 gives 7, while an unlimited balance stays unlimited.
 */
package com.ixvonix.lib

/** The hint balance, kept in misc_prefs; Integer.MAX_VALUE stands for unlimited hints. */
object HintManager {
    @JvmField
    val instance = this

    private const val KEY = "prefHintCount"

    @JvmStatic
    fun getHintCount(): Int = PrefsHelper.getPreferences("misc_prefs").getInt(KEY, 0)

    @JvmStatic
    fun setHintCount(count: Int) = PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), KEY, count)

    @JvmStatic
    fun addRewardHints(amount: Int) = setHintCount((getHintCount().toLong() + amount).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
}

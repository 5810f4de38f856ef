/*
 * Decides whether an ad should be shown at a placement by counting skipped chances in preferences
 * against a per-placement threshold N from RemoteConfigManager. getPrefKey maps a placement to its
 * counter key. shouldShowAd reads N, using a separate remote key for new users. It compares the
 * stored count plus one against N and, when asked, stores that increment. recordAdShown sets a
 * counter back to zero after an ad is displayed, and resetAdSkipTimes writes one value into every
 * counter listed in AD_LOCATIONS. Only shouldShowAd goes through a Context; the two reset methods
 * call PrefsHelper.saveInt without one.
 */
package com.ixvonix.lib

import android.content.Context

object AdSkipLimiter {
    /**
     * Placements touched by resetAdSkipTimes; "ad_my_work_continue" has a counter key in
     * getPrefKey but is not in this list, so that reset leaves it alone.
     */
    @JvmField
    val AD_LOCATIONS = arrayOf("ad_special_card", "ad_continue","ad_hint")

    /**
     * Returns null for unknown placements. shouldShowAd then always answers true, and the reset
     * methods skip them.
     */
    @JvmStatic
    fun getPrefKey(adLocation: String?): String? = when (adLocation) {
        "ad_special_card" -> "prefAdSkipTimesSpecialCard"
        "ad_continue" -> "prefAdSkipTimesContinue"
        "ad_hint" -> "prefAdSkipTimesHint"
        "ad_my_work_continue" -> "prefAdSkipTimesMyWorkContinue"
        else -> null
    }

    /**
     * Check if ad should show according to REMOTE CONFIG N value.
     */
    @JvmStatic
    fun shouldShowAd(
        adLocation: String,
        shouldIncrease: Boolean,
        context: Context
    ): Boolean {
        // Unknown placements get 1 here, but they return true further down anyway because they
        // have no counter key.
        val limit: Int = when (adLocation) {
            "ad_special_card" -> {
                val param = "show_ad_every_n_times_special_card"
                // Creates the shared singleton on first use; FacebookGiftClickListener does the
                // same.
                if (RemoteConfigManager.instance == null) {
                    RemoteConfigManager.instance = RemoteConfigManager()
                }
                val remoteConfigManager: RemoteConfigManager = RemoteConfigManager.instance!!
                // The cast requires the defaults map to hold a Long under this key; a missing
                // entry or another type throws instead of falling back.
                val defaultN = remoteConfigManager.defaults[param] as Long
                val n: Long
                // New users read a separate remote key, but it falls back to the same default as
                // everyone else.
                n = if (remoteConfigManager.isNewUser) {
                    remoteConfigManager.getLongValue("new_user_show_ad_every_n_times_special_card", defaultN)
                } else {
                    remoteConfigManager.getLongValue(param, defaultN)
                }
                n.toInt()
            }
            "ad_hint" -> {
                val param = "show_ad_every_n_times_hint"
                if (RemoteConfigManager.instance == null) {
                    RemoteConfigManager.instance = RemoteConfigManager()
                }
                val remoteConfigManager: RemoteConfigManager = RemoteConfigManager.instance!!
                val defaultN = remoteConfigManager.defaults[param] as Long
                val n: Long
                n = if (remoteConfigManager.isNewUser) {
                    remoteConfigManager.getLongValue("new_user_show_ad_every_n_times_hint", defaultN)
                } else {
                    remoteConfigManager.getLongValue(param, defaultN)
                }
                n.toInt()
            }
            "ad_continue" -> {
                val param = "show_ad_every_n_times_continue"
                if (RemoteConfigManager.instance == null) {
                    RemoteConfigManager.instance = RemoteConfigManager()
                }
                val remoteConfigManager: RemoteConfigManager = RemoteConfigManager.instance!!
                val defaultN = remoteConfigManager.defaults[param] as Long
                val n: Long
                n = if (remoteConfigManager.isNewUser) {
                    remoteConfigManager.getLongValue("new_user_show_ad_every_n_times_continue", defaultN)
                } else {
                    remoteConfigManager.getLongValue(param, defaultN)
                }
                n.toInt()
            }
            "ad_my_work_continue" -> {
                val param = "show_ad_every_n_times_mywork_continue"
                if (RemoteConfigManager.instance == null) {
                    RemoteConfigManager.instance = RemoteConfigManager()
                }
                val remoteConfigManager: RemoteConfigManager = RemoteConfigManager.instance!!
                val defaultN = remoteConfigManager.defaults[param] as Long
                val n: Long
                n = if (remoteConfigManager.isNewUser) {
                    remoteConfigManager.getLongValue("new_user_show_ad_every_n_times_my_work_continue", defaultN)
                } else {
                    remoteConfigManager.getLongValue(param, defaultN)
                }
                n.toInt()
            }
            else -> 1
        }
        // N = 0 turns ads off for the placement, and the counter is not touched.
        if (limit == 0) {
            return false
        }
        val prfKey = getPrefKey(adLocation)
        if (prfKey == null) {
            return true
        }
        // Without a stored counter the ad always shows. This method never creates the key; only
        // recordAdShown or resetAdSkipTimes do.
        if (!PrefsHelper.hasKey(context, prfKey)) {
            return true
        }
        val before: Int = PrefsHelper.getInt(context, prfKey, 0)
        var after: Int = before + 1
        // Example with N = 3 after recordAdShown stored 0: calls see 0→1 and 1→2, return false and
        // store the new value. The third call sees 2→3 ≥ 3 and returns true, leaving 2 stored
        // until recordAdShown resets it. So N−1 chances are skipped between ads.
        if (after >= limit) {
            return true
        }
        // With shouldIncrease false the caller can ask without using up a skip.
        if (shouldIncrease) {
            PrefsHelper.putInt(context, prfKey, after)
        }
        return false
    }

    @JvmStatic
    fun recordAdShown(adLocation: String) {
        // Zero restarts the cycle traced in shouldShowAd, so the next N−1 calls return false.
        val prefKey: String? = getPrefKey(adLocation)
        if (prefKey != null) {
            PrefsHelper.saveInt(prefKey, 0)
        }
    }

    /**
     * Passing N−1, for example, makes the next shouldShowAd call return true at each listed
     * placement.
     */
    @JvmStatic
    fun resetAdSkipTimes(times: Int) {
        for (location in AD_LOCATIONS) {
            val prefKey = getPrefKey(location)
            if (prefKey != null) {
                PrefsHelper.saveInt(prefKey, times)
            }
        }
    }
}

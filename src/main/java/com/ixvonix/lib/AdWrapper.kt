package com.ixvonix.lib

import com.google.android.gms.ads.formats.UnifiedNativeAd

/** One ad to load: its unit id and its type (admob_native_ad, admob_ins_ad, admob_banner_ad, adx). */
data class AdWrapper(
    @JvmField val adUnitId: String,
    @JvmField val adType: String = "admob_native_ad"
) {
    /** The native ad loaded for this unit, if any; AdDestroyTask destroys it. */
    @JvmField
    var ad: UnifiedNativeAd? = null
}

/*
 * Resolves ad slot names to ad unit ids through Utils.getAdId, with results kept in adNameCache.
 * It also reads remote config to decide whether a placement uses the "max" mediation source, and
 * loads and shows ads through the shared AdController instance. loadAds wraps a list of AdWrapper
 * in an AdLoader whose listener is an AdLoadCallback. That callback's onLoadAd performs the load
 * for one wrapper, and its result hooks log analytics events. getAdSuffix turns placement names
 * such as "continue" into suffixes used in analytics event names, and unknown placements produce
 * no event.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.norsalix.art.PaintingApplication

object AdManager2 {
    @JvmStatic
    fun getAdName(context: Context, adName: String): String {
        // A cache hit returns at once without calling Utils. Only the write below is done under
        // the lock on adNameCache.
        var name: String? = adNameCache[adName]
        if (null != name) {
            return name
        }
        // On a miss the id comes from Utils.getAdId. A null result is not cached, so the lookup
        // runs again on the next call and "" is returned each time.
        name = Utils.getAdId(context, adName)
        if (null != name) {
            synchronized(this.adNameCache) {
                adNameCache[adName] = name
            }
            return name
        }
        return ""
    }

    @JvmStatic
    fun getAdName(adName: String): String {
        // Uses the context held in ContextHolder if it is still alive, else the application
        // instance. The !! throws if neither exists.
        val context: Context =
            ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
        return getAdName(context, adName)
    }

    /**
     * Twelve slot keys, covering admob rewarded, native, banner and interstitial slots and max
     * interstitial, banner and rewarded slots.
     */
    @JvmField
    val adNames: List<String> = listOf(
        "admob_reward_ad_get_hint",
        "admob_native_ad_detail_banner_1",
        "admob_native_ad_detail_banner_2",
        "admob_native_ad_detail_banner_3",
        "admob_banner_ad_detail_banner_1",
        "admob_ad_id_continue_1_ins",
        "admob_ad_id_my_work_continue_1_ins",
        "admob_reward_ad_enter_detail",
        "max_ad_id_inter_continue",
        "max_ad_id_inter_my_work_continue",
        "max_ad_id_banner",
        "max_ad_id_rv"
    )

    /**
     * Public and mutable. getAdName adds entries under synchronized and never removes them.
     */
    @JvmField
    val adNameCache: HashMap<String, String> = HashMap()

    fun getAdSuffix(adPlace: String): String? {
        // Returns null for any other placement, and callers wrap their analytics calls in ?.let,
        // so those placements log nothing.
        return when (adPlace) {
            "finish" -> "_Finish"
            "splash" -> "_OpenScreen"
            "unlock_new" -> "_NewCard"
            "unlock" -> "_SpecialCard"
            "continue" -> "_Continue"
            "back" -> "_Back"
            "hint" -> "_Hint"
            else -> null
        }
    }

    /**
     * 有其中一个
     */
    fun hasLoadedAd(adWrappers: List<AdWrapper>): Boolean {
        // Returns on the first wrapper that is ready, and an empty list gives false. An
        // interstitial counts if the controller reports its unit loaded. A native ad counts only
        // while ads are enabled and loadedAds holds an entry for its unit. Other ad types never
        // count.
        for (wrapper in adWrappers) {
            if (wrapper.adType == "admob_ins_ad") {
                if (AdController.AdControllerHolder.instance.isLoaded(wrapper.adUnitId)) {
                    return true
                }
            } else if (wrapper.adType == "admob_native_ad") {
                if (AdConfig.enabled && AdController.AdControllerHolder.instance.loadedAds[wrapper.adUnitId] != null) {
                    return true
                }
            }
        }
        return false
    }

    fun isAdDisabled(pos: String): Boolean {
        return false
    }

    fun isMaxSource(pos: String): Boolean {
        // Creates the RemoteConfigManager singleton on first use, so the !! below cannot fail.
        if (RemoteConfigManager.instance == null) {
            RemoteConfigManager.instance = RemoteConfigManager()
        }
        val rcInstance: RemoteConfigManager = RemoteConfigManager.instance!!
        // "unlock" and "hint" read the same config key. Any other position yields null and the
        // method returns false.
        val push: String? =
            when (pos) {
                "continue" -> "mediation_source_inter_continue"
                "my_work_continue" -> "mediation_source_inter_mywork_continue"
                "unlock" -> "mediation_source_rv_unlock"
                "hint" -> "mediation_source_rv_unlock"
                else -> null
            }
        push?.let { d ->
            val rcInstance2: RemoteConfigManager = rcInstance
            // The remote value is read only when the key has a registered default, and that
            // default is cast to String. Example: pos "continue" with remote value "max" gives
            // true, while a key missing from defaults leaves "ads" and gives false.
            var defValue: String = "ads"
            if (rcInstance2.defaults.containsKey(d)) {
                val defaults: Map<String, Any> = rcInstance2.defaults
                val defaultValue: Any? = defaults[d]
                defValue = rcInstance2.getStringValue(
                    d,
                    defaultValue as String
                )
            }
            return "max" == defValue
        }
        return false
    }

    fun loadAds(adPlace: String, adWrappers: List<AdWrapper>) {
        // Each call builds a fresh AdLoader, and the placement travels in the callback for use in
        // event names.
        val adLoad = AdLoader(adWrappers)
        adLoad.listener = AdLoadCallback(adPlace)
        adLoad.load()
    }

    fun showRewardAd(activity: Activity, adPlace: String, force: Boolean) {
        // The start event is logged before any check, so it is recorded even when no ad is shown.
        AdManager2.getAdSuffix(adPlace)?.let { adSuffix ->
            AnalyticsHelper.logEvent(
                "adType",
                "admob",
                AnalyticsHelper.concat("RV", adSuffix, "_Start_Show")
            )
        }
        val adController = AdController.AdControllerHolder.instance
        // force bypasses AdConfig.enabled. A null rewarded ad means nothing is shown.
        if (AdConfig.enabled || force) {
            adController.getRewardedAd(activity, false)?.let {
                it.show()
                if (AdConfig.debug) {
                    val unknown: String = "unknown"
                    var bmap: String? = unknown
                    // Finds the label for this activity by comparing each weak key's referent by
                    // identity. It stays "unknown" when the activity is not registered.
                    val bActivityNames = adController.activityNames
                    for (next in bActivityNames.keys) {
                        if (next.get() === activity) {
                            bmap = bActivityNames[next]
                            break
                        }
                    }
                    AdLogger.logShow("rv $bmap")
                }
            }
        }
    }

    class AdLoadCallback(private val adPlace: String) : AdLoader.AdListener {
        override fun onLoadSucceeded(wrapper: Any?, adWrapper: AdWrapper?) {
            AdManager2.getAdSuffix(adPlace)?.let {
                Analytics.logEvent(AnalyticsHelper.concat("Inter", it, "_Request"),
                    Bundle().apply { putString("result", "success"); putString("adType", "admob") })
            }
        }

        override fun onLoadFailed(adUnitId: String?) {
            AdManager2.getAdSuffix(adPlace)?.let {
                Analytics.logEvent(AnalyticsHelper.concat("Inter", it, "_Request"),
                    Bundle().apply { putString("result", "fail"); putString("adType", "admob") })
            }
        }

        /**
         * A null wrapper is reported as an error. Only the two known ad types start a load.
         */
        override fun onLoadAd(w: AdWrapper?, adLoadCallback: AdController.AdLoadCallback?) {
            if (w == null) {
                adLoadCallback?.onError("No ad wrapper")
                return
            }
            when (w.adType) {
                "admob_ins_ad" -> {
                    val context: Context =
                        ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
                    val adController = AdController.AdControllerHolder.instance
                    val adUnitId = w.adUnitId
                    // An empty unit id is only logged, and adLoadCallback is not called on this
                    // path.
                    if (TextUtils.isEmpty(adUnitId)) {
                        Log.e("MADAdController", "preLoadInterstitialAd: " + adUnitId)
                        return;
                    }
                    // When ads are disabled the controller is released before the error is
                    // reported.
                    if (!AdConfig.enabled) {
                        adController.release();
                        adLoadCallback?.onError("Ad Not Enabled")
                        return;
                    }
                    if (adUnitId.isNullOrEmpty()) {
                        adLoadCallback?.onError("context or admob_ad_unit_id is null")
                        return;
                    }
                    // Each load gets a new loader built on the application context, with an
                    // AdCallback that ties the result back to the controller and adLoadCallback.
                    val interstitialLoader = InterstitialLoader(context.applicationContext)
                    interstitialLoader.ad.setAdUnitId(adUnitId);
                    val cb = AdCallback(adController, adLoadCallback,
                        true, adUnitId, interstitialLoader)
                    interstitialLoader.setAdListener(cb)
                    val ad = interstitialLoader.ad
                    // A request is sent only when the ad is neither loading nor ready. Otherwise
                    // the caller gets an error.
                    if (!ad.isLoading && !interstitialLoader.isReady) {
                        val requestBuilder = AdRequest.Builder()
                        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID")
                        interstitialLoader.ad.loadAd(requestBuilder.build())

                        if (AdConfig.debug) {
                            AdLogger.logLoad("in $adUnitId")
                        }
                        Log.d("MADAdController", "mInterstitialAd init")
                        return;
                    }
                    adLoadCallback?.onError("InterstitialAd is not init")
                    return;

                }

                "admob_native_ad" -> {
                    // The native path hands off to the controller, and adLoadCallback is not used
                    // here.
                    val context: Context =
                        ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
                    val adController = AdController.AdControllerHolder.instance
                    adController.loadNativeAd(context, w.adUnitId, false)
                }
            }
        }
    }

}

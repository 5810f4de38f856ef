/*
 * Central store for ads, gated by AdConfig.enabled. Loads put native ads into loadedAds, keyed by
 * unit id, and the show methods read the interstitials and native ads kept there. Rewarded ads are
 * kept per activity in a WeakHashMap that every access locks on. Ad manager banners move between
 * pendingViews, loadedViews and loadStates, and AdManagerLoadListener changes these under LOCK.
 * onAdDisabled wipes all of it, and loadAd calls it whenever it finds ads disabled.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The AdMob ad controller, one for the app: keeps the loaded ads by unit id and each activity's
 * rewarded ad. Reached as [AdControllerHolder.instance], [Holder.INSTANCE], [INSTANCE] or [instance].
 */
class AdController private constructor() {
    /** Loaded ads by unit id: interstitials and native ads. */
    @JvmField
    val loadedAds: MutableMap<String, Any> = ConcurrentHashMap()

    /** A name for each activity that shows ads, for the debug log. Keys hold the activity weakly. */
    @JvmField
    val activityNames: MutableMap<WeakReference<Activity>, String> = ConcurrentHashMap()

    /** The state of each ad manager ("adx") banner by unit id; read and written under [LOCK]. */
    @JvmField
    val loadStates: MutableMap<String, LoadState> = HashMap()

    /** Ad manager banners by unit id: loaded ones, and ones whose request is on its way. */
    @JvmField
    val loadedViews = ConcurrentHashMap<String, AdManagerAdView>()

    @JvmField
    val pendingViews = ConcurrentHashMap<String, AdManagerAdView>()

    /**
     * Weak keys let an activity's rewarded ad be collected with the activity; WeakHashMap is not
     * thread-safe, so every access here synchronizes on the map itself.
     */
    private val rewardedVideoAds: MutableMap<Activity, RewardedVideoAd> = WeakHashMap()

    /** The keys of the ads in use; an ad's key leaves it, under [LOCK], when AdDestroyTask destroys the ad. */
    @JvmField
    val activeAds: MutableSet<String> = HashSet()

    /** Who hears of a destroyed ad, by the hash of its key, held weakly. */
    @JvmField
    val listeners: MutableMap<Int, WeakReference<DestroyListener>> = ConcurrentHashMap()

    /** Whether an ad for [adUnitId] is loaded; an interstitial counts until it is shown. */
    fun isLoaded(adUnitId: String?): Boolean {
        // Null and empty ids count as not loaded, so callers can pass an unset id without a check.
        if (adUnitId.isNullOrEmpty()) {
            return false
        }
        val ad = loadedAds[adUnitId] ?: return false
        // Any stored ad that is not an interstitial, such as a native ad, counts as loaded just by
        // being in the map; an interstitial must also report isLoaded itself.
        return ad !is InterstitialAd || ad.isLoaded
    }

    /** The ad loaded for [adUnitId] while ads are on, or null. */
    fun getLoadedAd(adUnitId: String): Any? = if (AdConfig.enabled) loadedAds[adUnitId] else null

    /** Ads were turned off: every loaded ad and banner is dropped. */
    fun onAdDisabled() {
        // release covers loadedAds and the rewarded ads. The banner maps are cleared here, and
        // loadStates only under LOCK because it is a plain HashMap shared with
        // AdManagerLoadListener.
        release()
        loadedViews.clear()
        pendingViews.clear()
        synchronized(LOCK) {
            loadStates.clear()
        }
    }

    /** Drops every loaded ad. */
    fun release() {
        loadedAds.clear()
        synchronized(rewardedVideoAds) {
            rewardedVideoAds.clear()
        }
    }

    /**
     * Loads a native ad for [adUnitId] as the SDK does in test mode: at once. Does nothing while ads
     * are off, or when one is already loaded unless [reload] is set.
     */
    fun loadNativeAd(context: Context, adUnitId: String, reload: Boolean) {
        if (!AdConfig.enabled || TextUtils.isEmpty(adUnitId)) {
            return
        }
        // Without reload, an existing entry of any type is kept, so a second call for a unit that
        // is already loaded does nothing.
        if (!reload && loadedAds[adUnitId] != null) {
            return
        }
        // Reload replaces the entry; the earlier object is only dropped from the map, not
        // destroyed here.
        loadedAds[adUnitId] = UnifiedNativeAd()
        if (AdConfig.debug) {
            AdLogger.logLoad("nt $adUnitId")
        }
    }

    /**
     * Loads the native ad of [adUnitId] ([reload] as in [loadNativeAd]) and tells [callback] the
     * outcome. The test-mode loads need no retries, so [retryCount] and [preload] change nothing;
     * only native ads ([native]) are asked for this way.
     */
    fun loadAd(context: Context, adUnitId: String, callback: AdLoadCallback?, reload: Boolean, retryCount: Int, preload: Boolean, native: Boolean) {
        // Finding ads disabled also wipes every stored ad before failing, so turning ads off takes
        // effect on the next load request.
        if (!AdConfig.enabled) {
            onAdDisabled()
            callback?.onAdFailed("Ad Not Enabled")
            return
        }
        loadNativeAd(context, adUnitId, reload)
        val ad = loadedAds[adUnitId]
        // Example: with native false the callback always gets onAdFailed, even when loadNativeAd
        // has just stored an ad for the unit.
        if (native && ad != null) {
            callback?.onAdLoaded(ad)
        } else {
            callback?.onAdFailed("No ad loaded, adUnitId: $adUnitId")
        }
    }

    /** Shows the loaded interstitial of [adUnitId] once, [callback] hearing it; false when none is loaded. */
    fun showInterstitial(adUnitId: String, callback: AdLoadCallback?): Boolean {
        // The safe cast makes a native ad stored under the same unit id give null, so the method
        // returns false.
        val ad = loadedAds[adUnitId] as? InterstitialAd
        if (!AdConfig.enabled || ad == null || !ad.isLoaded) {
            return false
        }
        (ad.adListener as? AdCallback)?.callback = callback
        ad.show()
        return true
    }

    /**
     * Starts [intent] (a full-screen activity that shows the loaded native ad of [adUnitId]); false
     * when none is loaded. [reload] loads the next ad for the unit at once.
     */
    fun showNative(activity: Activity?, adUnitId: String, intent: Intent, reload: Boolean): Boolean {
        // getLoadedAd returns null while ads are off, so this single type check also covers
        // AdConfig.enabled and a missing ad.
        if (activity == null || getLoadedAd(adUnitId) !is UnifiedNativeAd) {
            return false
        }
        activity.startActivity(intent)
        if (reload) {
            // With reload true, the stored entry is replaced right after the activity is started.
            loadNativeAd(activity, adUnitId, true)
        }
        return true
    }

    /** The rewarded ad held for [activity]: only a loaded one unless [evenIfNotLoaded] is set. */
    fun getRewardedAd(activity: Activity, evenIfNotLoaded: Boolean): RewardedVideoAd? {
        // Only the map lookup holds the lock; isLoaded is asked outside it.
        val ad = synchronized(rewardedVideoAds) { rewardedVideoAds[activity] } ?: return null
        return if (evenIfNotLoaded || ad.isLoaded) ad else null
    }

    /** The rewarded ad held for [activity], made when there is none yet. */
    private fun rewardedAdOf(activity: Activity): RewardedVideoAd = synchronized(rewardedVideoAds) {
        // getOrPut under the map's lock makes the check and the insert one step, so two callers
        // for the same activity get the same instance.
        rewardedVideoAds.getOrPut(activity) { MobileAds.getRewardedVideoAdInstance(activity) }
    }

    /**
     * Loads the rewarded ad of [activity] for [adUnitId], as the SDK does in test mode: at once. A
     * loaded ad is kept unless [reload] is set.
     */
    fun loadRewardAd(activity: Activity, adUnitId: String, reload: Boolean) {
        if (TextUtils.isEmpty(adUnitId)) {
            return
        }
        val ad = rewardedAdOf(activity)
        // An ad that is already loaded is left alone unless reload is set, so repeated calls do
        // not send repeated requests.
        if (reload || !ad.isLoaded) {
            ad.loadAd(adUnitId, AdRequest.Builder().build())
        }
    }

    /** [listener] hears the rewarded ad of [activity]; [create] makes that ad when there is none. */
    fun setRewardListener(activity: Activity, listener: RewardedVideoAdListener, create: Boolean) {
        // With create false and no ad held yet, the listener is not set anywhere. The ad does not
        // need to be loaded to take a listener.
        val ad = if (create) rewardedAdOf(activity) else getRewardedAd(activity, true)
        ad?.setRewardedVideoAdListener(listener)
    }

    /**
     * True only when an ad is held for the activity and it reports isLoaded.
     */
    fun isRewardAdReady(activity: Activity): Boolean = getRewardedAd(activity, false) != null

    /** Calls back about one ad; every callback does nothing unless overridden. */
    open class AdLoadCallback {
        open fun onAdLoaded(ad: Any?) {}

        open fun onAdFailed(message: String?) {}

        open fun onError(message: String?) {}

        open fun onAdClosed() {}

        open fun onAdShown() {}

        open fun onAdClicked() {}

        open fun onAdOpened() {}

        open fun onAdImpression() {}
    }

    /** Hears that the ad under a key was destroyed. */
    interface DestroyListener {
        fun onDestroyed(key: String, ad: Any?)
    }

    /** An ad manager banner's state: its request is on its way, or it is loaded. */
    enum class LoadState {
        LOADING,
        LOADED
    }

    /** Holds the one controller. */
    class Holder {
        companion object {
            @JvmField
            val INSTANCE: AdController = AdController.INSTANCE
        }
    }

    /** Holds the one controller. */
    object AdControllerHolder {
        @JvmField
        val instance: AdController = AdController.INSTANCE
    }

    companion object {
        /**
         * Guards loadStates and the moves between pendingViews and loadedViews; activeAds is also
         * changed under it.
         */
        @JvmField
        val LOCK = Any()

        /** The main thread, where destroy listeners hear of a destroyed ad. */
        @JvmField
        val handler: Handler = MainThreadHandler.HOLDER.handler

        /**
         * Created when the companion initializes. Holder and AdControllerHolder copy this same
         * reference, so every accessor returns one object.
         */
        @JvmField
        val INSTANCE: AdController = AdController()

        @JvmField
        val instance: AdController = INSTANCE
    }
}

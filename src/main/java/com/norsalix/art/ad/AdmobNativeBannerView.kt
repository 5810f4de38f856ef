/*
 * Shows a banner ad slot that loads either an AppLovin MAX banner or a chain of ad wrappers
 * through AdLoader, depending on the remote-config value "mediation_source_banner". Construction
 * inflates the layout, finds the container and loading indicator, may create a RefreshTimer, and
 * then calls loadBannerAd. As a LifecycleObserver, the view pauses and resumes refreshing on
 * lifecycle events and releases the timer, loader and MAX view on destroy. The companion's
 * showAdView puts a finished ad view into adContainer and hides the loading indicator.
 */
package com.norsalix.art.ad

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdSize
import com.ixvonix.lib.AdConfig
import com.ixvonix.lib.AdIdSettings
import com.ixvonix.lib.AdLoader
import com.ixvonix.lib.AdLogger
import com.ixvonix.lib.AdManager2
import com.ixvonix.lib.AdViewBinder
import com.ixvonix.lib.AdViewListener
import com.ixvonix.lib.AdWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixvonix.lib.RefreshTimer
import com.ixvonix.lib.RemoteConfigManager
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import im.amomo.loading.LoadingIndicatorView
import java.util.concurrent.TimeUnit

open class AdmobNativeBannerView : FrameLayout, LifecycleObserver {
  @JvmField var extra: Any? = null
  @JvmField var refreshTimer: RefreshTimer? = null
  @JvmField var currentAd: AdWrapper? = null
  @JvmField var adLoader: AdLoader? = null
  @JvmField var maxAdView: MaxAdView? = null

  @JvmField var adContainer: FrameLayout? = null
  @JvmField var loadingIndicator: LoadingIndicatorView? = null

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * Both shorter constructors end here. The layout must be inflated before the findViewById calls,
   * or both lookups return null.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    inflate(context, R.layout.detail_banner_ad, this)
    adContainer = findViewById(R.id.ad_placeholder)
    loadingIndicator = findViewById(R.id.ad_loading)
    // When bannerEnabled is false the view stays GONE and no timer or ad load is set up.
    if (!AdConfig.bannerEnabled) {
      visibility = GONE
      return
    }
    val remoteConfig = RemoteConfigManager.getInstance()
    // The cast throws if the defaults map holds no String under this key.
    val defaultMediationBanner = remoteConfig.defaults["mediation_source_banner"] as String
    val bannerMediation = remoteConfig.getStringValue("mediation_source_banner", defaultMediationBanner)
    // A MAX banner runs its own auto refresh through startAutoRefresh, so the RefreshTimer is only
    // built for the other mediation path.
    if (bannerMediation != "max" && refreshEnable) {
      val timer = RefreshTimer(refreshInterval)
      refreshTimer = timer
      timer.listener = object : RefreshTimer.Listener {}
    }
    loadBannerAd(context)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
    // In Lifecycle.Event's declaration order, ordinal 1 is ON_START and 4 is ON_STOP. Every other
    // event falls through and does nothing.
    when (event.ordinal) {
      1 -> {
        // Schedules one refresh after intervalSec seconds. For example, an interval of 30 posts
        // the runnable after 30000 ms.
        refreshTimer?.let { it.handler.postDelayed(it.refreshRunnable, TimeUnit.SECONDS.toMillis(it.intervalSec)) }
        maxAdView?.startAutoRefresh()
      }
      4 -> {
        refreshTimer?.let { it.handler.removeCallbacks(it.refreshRunnable) }
        maxAdView?.stopAutoRefresh()
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  fun onCreate() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    // Pending refreshes are removed before the timer is dropped, so no runnable fires against a
    // destroyed view. Listeners on the loader and on each wrapper are nulled before the list is
    // cleared, so late callbacks no longer reach this view.
    refreshTimer?.let { it.handler.removeCallbacks(it.refreshRunnable) }
    refreshTimer = null
    currentAd = null
    maxAdView?.destroy()
    maxAdView = null
    adLoader?.let {
      it.listener = null
      for (ad in it.data) {
        ad.listener = null
      }
      it.data.clear()
    }
    adLoader = null
  }

  open val refreshEnable: Boolean
    get() = true

  open val refreshInterval: Long
    get() {
      val remoteConfig = RemoteConfigManager.getInstance()
      // The cast throws if the default is missing or not a Long.
      val defaultInterval = remoteConfig.defaults["banner_ad_refresh_interval_sec"] as Long
      return remoteConfig.getLongValue("banner_ad_refresh_interval_sec", defaultInterval)
    }

  fun loadBannerAd(context: Context) {
    // The MAX path is only taken when the context is an Activity. With any other context, the
    // AdLoader path runs even if the config says "max".
    if (context is Activity) {
      val remoteConfig = RemoteConfigManager.getInstance()
      val defaultMediationBanner = remoteConfig.defaults["mediation_source_banner"] as String
      val bannerMediation = remoteConfig.getStringValue("mediation_source_banner", defaultMediationBanner)
      if (bannerMediation == "max") {
        loadBannerMaxAd(context)
        return
      }
    }
    // The loader and its binder are created on the first call only. Later calls reload the same
    // list through the existing loader.
    var adLoader = adLoader
    if (adLoader == null) {
      val adList = adList
      adLoader = AdLoader(adList)
      this.adLoader = adLoader.apply {
        listener = AdViewBinder(this@AdmobNativeBannerView, adList, context)
      }
    }
    adLoader.load()
  }

  /**
   * Defaults to the shared companion list, so every instance that doesn't override this loads the
   * same wrappers.
   */
  open val adList: List<AdWrapper>
    get() = adConfigs

  private fun loadBannerMaxAd(context: Activity) {
    // Any earlier MAX view is destroyed before it is replaced, so only one stays alive.
    maxAdView?.destroy()
    maxAdView = MaxAdView(maxBannerAdId, context).apply {
      setListener(AdViewListener(this@AdmobNativeBannerView, context))
      val adBannerHeight = this@AdmobNativeBannerView.resources.getDimension(R.dimen.banner_height).toInt()
      layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adBannerHeight)
      setBackgroundColor(Color.TRANSPARENT)
      loadingIndicator?.visibility = GONE
      // The new MAX view replaces whatever the container held and is added at index 0.
      adContainer?.let {
        it.removeAllViews()
        it.addView(this, 0)
      }
      // The MAX view is added hidden, and loading starts at once.
      visibility = GONE
      loadAd()
    }

    if (AdIdSettings.configLoaded) {
      AdLogger.logLoad("max banner " + maxBannerAdId)
    }
  }

  private val bannerAdSize: AdSize
    get() {
      val displayMetrics: DisplayMetrics = resources.displayMetrics
      // The width is converted from pixels to dp. For example, 1080 px at density 2.625 gives 411.
      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (displayMetrics.widthPixels / displayMetrics.density).toInt())
    }

  companion object {
    /**
     * Four wrappers, kept in this order. Only the second carries the extra "admob_banner_ad"
     * argument.
     */
    @JvmField
    var adConfigs: List<AdWrapper> = listOf(
      AdWrapper(AdManager2.getAdName("admob_native_ad_detail_banner_1")),
      AdWrapper(AdManager2.getAdName("admob_banner_ad_detail_banner_1"), "admob_banner_ad"),
      AdWrapper(AdManager2.getAdName("admob_native_ad_detail_banner_2")),
      AdWrapper(AdManager2.getAdName("admob_native_ad_detail_banner_3"))
    )

    @JvmField
    var maxBannerAdId: String = AdManager2.getAdName("max_ad_id_banner")

    @JvmStatic
    fun showAdView(view: AdmobNativeBannerView, adView: View, adType: String?, adIdName: String?) {
      view.loadingIndicator?.visibility = View.GONE
      val adContainer = view.adContainer
      // With no container, the indicator is still hidden, but the ad is not attached and no show
      // is logged.
      if (adContainer != null) {
        adContainer.removeAllViews()
        adContainer.addView(adView, 0)
        if (AdIdSettings.configLoaded) {
          AdLogger.logShow(adIdName + adType)
        }
      }
    }

    @JvmStatic
    fun bannerAdSizeOf(view: AdmobNativeBannerView): AdSize = view.bannerAdSize
  }
}

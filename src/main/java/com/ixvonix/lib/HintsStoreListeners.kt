/*
 * Observers and listeners of the hints store, each bound to its HintRewardActivity. Purchases
 * refresh the balance from HintManager, and an owned unlimited product sets it to
 * Integer.MAX_VALUE. Product details are merged by SKU into rewardCallbacks before being handed to
 * the activity's callbacks. RewardCallback picks the MAX or AdMob rewarded source on every call.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.norsalix.art.activity.HintsStoreActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import java.util.HashMap

/**
 * A completed purchase: the store shows the new hint balance and takes clicks again. In
 * immediate-result mode a bought hint pack ends the store with its merchandise, as an ad's reward does.
 */
class PurchaseEventObserver(private val activity: HintRewardActivity) : Observer<Purchase> {
    override fun onChanged(purchase: Purchase) {
        activity.dialogShown = false
        activity.getHintRewardViewModel().updateHintCount(HintManager.getHintCount())
        // The packs come from the tags of the hint_12 and hint_50 views, which must be
        // SkuMerchandiseInfo or the cast throws. A SKU that matches neither leaves the store open,
        // even in immediate-result mode.
        val pack = listOf(R.id.hint_12, R.id.hint_50).map { activity.findViewById<View>(it).tag as SkuMerchandiseInfo }
            .firstOrNull { it.sku == purchase.sku }
        if (activity.isImmediateResult && pack != null) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("merchandise_info", pack.merchandise))
            activity.finish()
        }
    }
}

/** Unlimited hints owned: the balance becomes Integer.MAX_VALUE. */
class UnlimitedHintsObserver(private val activity: HintRewardActivity) : Observer<Boolean> {
    override fun onChanged(unlimited: Boolean) {
        // Skips the write when the balance is already Integer.MAX_VALUE. A false value changes
        // nothing, so losing the product does not lower the balance here.
        if (unlimited && HintManager.getHintCount() != Int.MAX_VALUE) {
            activity.getHintRewardViewModel().updateHintCount(Int.MAX_VALUE)
        }
    }
}

/** The products arrived: keeps them by SKU, shows their prices and allows purchases. */
class SkuDetailsObserver(private val activity: HintRewardActivity) : Observer<List<SkuDetails>> {
    override fun onChanged(list: List<SkuDetails>) {
        // Details that arrive before the activity has a rewardCallbacks map are dropped.
        val map = activity.rewardCallbacks ?: return
        list.forEach { map[it.sku] = it }
        // Later lists add or replace entries by SKU and never remove any. The callbacks receive a
        // copy, so changes they make do not reach the activity's map.
        activity.createCallbacks().onCallbacksLoaded(HashMap(map))
        activity.adsEnabled = map.isEmpty()
    }
}

/** Purchases wait for the billing connection. */
class ConnectionStateObserver(private val activity: HintRewardActivity) : Observer<Boolean> {
    override fun onChanged(connected: Boolean) {
        activity.hintsEnabled = !connected
    }
}

/** The store's "hint_store" reward dialog's ad: the hint rewarded video. */
class RewardCallback(private val activity: HintRewardActivity, private val tag: Any) : RewardDialog.RewardAdListener {
    private var closed = false

    /**
     * The tag must be a MerchandiseInfo. The source is checked on each call, so showAd and
     * onAdRequested agree only if the setting does not change between them.
     */
    override fun showAd() = if (AdManager2.isMaxSource("hint")) activity.requestRewardVideo(tag as MerchandiseInfo)
        else activity.showAdMobRewardVideo(tag as MerchandiseInfo)

    override fun onAdRequested() = if (AdManager2.isMaxSource("hint")) RewardAdManager.INSTANCE.loadAd(activity, "hint", false, true)
        else AdController.INSTANCE.loadRewardAd(activity, AdManager2.getAdName("admob_reward_ad_get_hint"), true)

    override fun onAdClosed() {
        closed = true
    }

    override fun isAdLoaded(): Boolean = activity.isHintAvailable()

    override fun isDismissed(): Boolean = closed
}

/** Closes the store as a cancel. */
class HintsStoreCloseClickListener(private val activity: HintsStoreActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.logCancelClick()
        activity.finish()
    }
}

/** Swallows touches on the loading overlay. */
object LoadingTouchListener : View.OnTouchListener {
    /**
     * Returning true consumes every touch, so views under the overlay get none.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent) = true
}

/** Typefaces from the app's assets, loaded once each. */
object FontLoader {
    /**
     * Keyed by asset path. The context is used only the first time a path is loaded, and later
     * calls return the same Typeface.
     */
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun load(context: Context, assetFile: String): Typeface = cache.getOrPut(assetFile) {
        Typeface.createFromAsset(context.assets, assetFile)
    }
}

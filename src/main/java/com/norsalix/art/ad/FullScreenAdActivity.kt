/*
 * Displays a native ad that AdController already holds, looked up by the unit id in the launch
 * intent; this screen never loads an ad itself.
 */
package com.norsalix.art.ad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixvonix.lib.AdController
import com.norsalix.art.coloring.color.number.paint.fantasy.R

/** Shows the loaded native ad of one unit full screen; its close button finishes it. */
class FullScreenAdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_ad_banner)
        findViewById<View>(R.id.ad_close).setOnClickListener { finish() }
        // A missing extra becomes the empty id; no ad, or one that is not a native ad, gives null
        // and the screen closes at once.
        val nativeAd = AdController.instance.getLoadedAd(intent.getStringExtra(EXTRA_AD_UNIT_ID) ?: "") as? UnifiedNativeAd
        if (nativeAd == null) {
            finish()
            return
        }
        // Inflated without a parent, then added to the placeholder once its text is filled.
        val adView = layoutInflater.inflate(R.layout.detail_ad_admob_unified_native_ad_view, null) as UnifiedNativeAdView
        adView.findViewById<TextView>(R.id.ad_title).text = nativeAd.headline
        adView.findViewById<TextView>(R.id.ad_desc).text = nativeAd.body
        adView.findViewById<TextView>(R.id.ad_button).text = nativeAd.callToAction
        // Called after the text views are set, binding the ad to this view.
        adView.setNativeAd(nativeAd)
        findViewById<FrameLayout>(R.id.ad_placeholder).addView(adView)
    }

    companion object {
        private const val EXTRA_AD_UNIT_ID = "ad_unit_id"

        /**
         * Builds the only intent form onCreate reads: the unit id under EXTRA_AD_UNIT_ID.
         */
        @JvmStatic
        fun createIntent(context: Context, adUnitId: String): Intent =
            Intent(context, FullScreenAdActivity::class.java).putExtra(EXTRA_AD_UNIT_ID, adUnitId)
    }
}

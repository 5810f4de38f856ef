/*
 * Builds a developer test screen that, unless the remote configuration's admin version code is
 * higher than the installed version, inflates its layout and wires a channel spinner and nine
 * action views to listener objects, each given this activity. wrapAdView takes a native ad of one
 * of three ad classes. It inflates the layout that matches the ad, fills in the headline, body,
 * call-to-action, icon or logo and media, registers those views with the ad view, and puts the
 * result into the ad container. clearAdContainer is the shared first step, so a new ad replaces
 * the old one. The lateinit view fields are assigned only after the version check passes, so on
 * the early-return path any access to them throws UninitializedPropertyAccessException.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAdView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.ChannelItemSelectedListener
import com.ixvonix.lib.CopyFcmIdClickListener
import com.ixvonix.lib.DisplayUtils
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeContentAd
import com.ixvonix.lib.RemoteConfigManager
import com.ixvonix.lib.ReportEventClickListener
import com.ixvonix.lib.AdIdToggleListener
import com.ixvonix.lib.ShowFirebaseClickListener
import com.ixvonix.lib.TestAdAClickListener
import com.ixvonix.lib.TestAdBClickListener
import com.ixvonix.lib.TestAdCClickListener
import com.ixvonix.lib.TestGetDiamondClickListener
import com.ixvonix.lib.DeveloperHintClickListener
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import java.lang.ref.WeakReference

class DeveloperActivity : BaseActivity() {

    /**
     * These views come from activity_developer in onCreate and stay unassigned when onCreate
     * returns before setContentView.
     */
    lateinit var spinnerTestChannel: Spinner
    lateinit var tvShowAdId: AppCompatTextView
    lateinit var tvShowFirebase: AppCompatTextView
    lateinit var tvTestGetHint: AppCompatTextView
    lateinit var tvTestGetDiamond: AppCompatTextView
    lateinit var tvCopyFcmId: AppCompatTextView
    lateinit var tvReportEvent: AppCompatTextView
    lateinit var tvTestAdA: AppCompatTextView
    lateinit var tvTestAdB: AppCompatTextView
    lateinit var tvTestAdC: AppCompatTextView
    lateinit var clAdContainer: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A WeakReference is used, so the manager's static field does not keep this activity from
        // being garbage collected.
        RemoteConfigManager.appContext = WeakReference(this)
        // The shared manager is created only when none exists, so later visits reuse the same
        // instance and its values.
        if (RemoteConfigManager.instance == null) {
            RemoteConfigManager.instance = RemoteConfigManager()
        }
        val rc = RemoteConfigManager.instance!!
        // The screen stays empty when the configured version code is above the app's own
        if (rc.adminVersionCode > DisplayUtils.getVersionCode(this)) {
            // Returning here skips the layout and all listener setup: an admin code of 12 against
            // an installed 10 stops, while 10 against 10 continues.
            return
        }
        setContentView(R.layout.activity_developer)
        spinnerTestChannel = findViewById(R.id.spinner_test_channel)
        tvShowAdId = findViewById(R.id.tv_show_ad_id)
        tvShowFirebase = findViewById(R.id.tv_show_firebase)
        tvTestGetHint = findViewById(R.id.tv_test_get_hint)
        tvTestGetDiamond = findViewById(R.id.tv_test_get_diamond)
        tvCopyFcmId = findViewById(R.id.tv_copy_fcm_id)
        tvReportEvent = findViewById(R.id.tv_report_event)
        tvTestAdA = findViewById(R.id.tv_test_ad_a)
        tvTestAdB = findViewById(R.id.tv_test_ad_b)
        tvTestAdC = findViewById(R.id.tv_test_ad_c)
        clAdContainer = findViewById(R.id.cl_ad_container)
        // The spinner's entries come from the channel_array resource and use the platform's simple
        // spinner item layout.
        val adapter = ArrayAdapter.createFromResource(this,
                R.array.channel_array, android.R.layout.simple_spinner_item)
        spinnerTestChannel.adapter = adapter
        // Every listener is built once here and keeps a reference to this activity for as long as
        // the listener lives.
        spinnerTestChannel.onItemSelectedListener = ChannelItemSelectedListener(this)
        tvShowAdId.setOnClickListener(AdIdToggleListener(this))
        tvShowFirebase.setOnClickListener(ShowFirebaseClickListener(this))
        tvTestGetHint.setOnClickListener(DeveloperHintClickListener(this))
        tvTestGetDiamond.setOnClickListener(TestGetDiamondClickListener(this))
        tvCopyFcmId.setOnClickListener(CopyFcmIdClickListener(this))
        tvReportEvent.setOnClickListener(ReportEventClickListener(this))
        tvTestAdA.setOnClickListener(TestAdAClickListener(this))
        tvTestAdB.setOnClickListener(TestAdBClickListener(this))
        tvTestAdC.setOnClickListener(TestAdCClickListener(this))
    }

    /**
     * Removes every child view, including a previously shown ad, so wrapAdView leaves at most one
     * ad in the container.
     */
    fun clearAdContainer() = clAdContainer.removeAllViews()

    /**
     * The parameter is typed Any? so callers can pass any of the three ad classes, and is-checks
     * pick the layout. A null argument falls through to the else branch, where !! throws
     * NullPointerException; the catch shows that as a toast and the container stays empty.
     */
    fun wrapAdView(nativeAd: Any?) {
        clearAdContainer()
        // adView stays null unless a branch finishes without throwing, so the container gets a
        // view only after a successful bind.
        var adView: View? = null
        try {
            if (nativeAd is NativeAppInstallAd) {
                // The view is inflated with no parent and attachToRoot false, so it stays detached
                // until addView at the end of the method.
                val appInstallAdView = LayoutInflater.from(this).inflate(
                        R.layout.mad_splash_ad_admob_app_install_ad_view, null, false
                ) as NativeAppInstallAdView
                val adTitle = appInstallAdView.findViewById<View>(R.id.nativeAdTitle) as TextView
                // The icon view is cast as nullable, and the image is set only when both this view
                // and the ad's icon exist.
                val adIcon = appInstallAdView.findViewById<View>(R.id.nativeAdIcon) as ImageView?
                val adCallToAction = appInstallAdView.findViewById<View>(R.id.nativeAdCallToAction) as TextView
                val adBody = appInstallAdView.findViewById<View>(R.id.nativeAdBody) as TextView
                val adMedia = appInstallAdView.findViewById<View>(R.id.nativeAdMedia) as MediaView
                val icon = nativeAd.icon
                if (icon != null && adIcon != null) {
                    adIcon.setImageDrawable(icon.drawable)
                }
                adTitle.text = nativeAd.headline
                adCallToAction.text = nativeAd.callToAction
                adBody.text = nativeAd.body
                DisplayUtils.setTextBold(adCallToAction, true)
                // The asset views are registered before setNativeAd, which binds the ad object to
                // this view.
                appInstallAdView.headlineView = adTitle
                appInstallAdView.iconView = adIcon
                appInstallAdView.callToActionView = adCallToAction
                appInstallAdView.bodyView = adBody
                appInstallAdView.mediaView = adMedia
                appInstallAdView.setNativeAd(nativeAd)
                adView = appInstallAdView
            } else if (nativeAd is NativeContentAd) {
                val appContentAdView = LayoutInflater.from(this).inflate(
                        R.layout.mad_splash_ad_admob_app_content_ad_view, null, false
                ) as NativeContentAdView
                val adTitle = appContentAdView.findViewById<View>(R.id.nativeAdTitle) as TextView
                val adIcon = appContentAdView.findViewById<View>(R.id.nativeAdIcon) as ImageView?
                val adLogo = nativeAd.logo
                val adCallToAction = appContentAdView.findViewById<View>(R.id.nativeAdCallToAction) as TextView
                val adBody = appContentAdView.findViewById<View>(R.id.nativeAdBody) as TextView
                val adMedia = appContentAdView.findViewById<View>(R.id.nativeAdMedia) as MediaView
                if (adLogo != null && adIcon != null) {
                    adIcon.setImageDrawable(adLogo.drawable)
                }
                adTitle.text = nativeAd.headline
                adCallToAction.text = nativeAd.callToAction
                adBody.text = nativeAd.body
                DisplayUtils.setTextBold(adCallToAction, true)
                appContentAdView.headlineView = adTitle
                appContentAdView.logoView = adIcon
                appContentAdView.callToActionView = adCallToAction
                appContentAdView.bodyView = adBody
                appContentAdView.mediaView = adMedia
                appContentAdView.setNativeAd(nativeAd)
                adView = appContentAdView
            } else if (nativeAd is UnifiedNativeAd) {
                val unifiedAdView = LayoutInflater.from(this).inflate(
                        R.layout.unified_native_ad_layout, null, false
                ) as UnifiedNativeAdView
                val adTitle = unifiedAdView.findViewById<View>(R.id.nativeAdTitle) as TextView
                // In this branch the icon image is shown, but only headline, call-to-action, body
                // and media are registered with the ad view.
                val adIcon = unifiedAdView.findViewById<View>(R.id.nativeAdIcon) as ImageView?
                val icon = nativeAd.icon
                val adCallToAction = unifiedAdView.findViewById<View>(R.id.nativeAdCallToAction) as TextView
                val adBody = unifiedAdView.findViewById<View>(R.id.nativeAdBody) as TextView
                val adMedia = unifiedAdView.findViewById<View>(R.id.nativeAdMedia) as MediaView
                if (icon != null && adIcon != null) {
                    adIcon.setImageDrawable(icon.drawable)
                }
                adTitle.text = nativeAd.headline
                adCallToAction.text = nativeAd.callToAction
                adBody.text = nativeAd.body
                DisplayUtils.setTextBold(adCallToAction, true)
                unifiedAdView.headlineView = adTitle
                unifiedAdView.callToActionView = adCallToAction
                unifiedAdView.bodyView = adBody
                unifiedAdView.mediaView = adMedia
                unifiedAdView.setNativeAd(nativeAd)
                adView = unifiedAdView
            } else {
                // Any other ad class is reported by its class name in a long toast, and adView
                // stays null.
                ToastHelper.makeText(this, "wrapAdView exception " + nativeAd!!.javaClass.name,
                        Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // Failed casts end up here, for example a layout root that is not the expected ad view
            // class, or a missing view cast to a non-null type. The container was cleared earlier,
            // so it stays empty.
            ToastHelper.makeText(this, "wrapAdView exception " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }

        // addView runs only when a branch produced a view, keeping the container empty after an
        // unknown type or an exception.
        if (adView != null) {
            clAdContainer.addView(adView)
        }
    }

}

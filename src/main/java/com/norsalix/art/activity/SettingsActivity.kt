/*
 * Builds the settings screen. onCreate binds every view, then reads saved choices from the
 * "misc_prefs" shared preferences to preset the switches and the three selector helpers. Only
 * after that does it attach the click and check listeners, which receive this activity and handle
 * later changes. The highlight-area, preview and animation-effect helpers each hold a group of
 * item views and are told which one is selected. addNativeAdView works on its own: it takes one
 * native ad in any of three formats, inflates the matching layout, fills and registers its views,
 * and puts it into the ad container in place of whatever was there.
 */
package com.norsalix.art.activity

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixvonix.lib.AdIdToggleListener
import com.ixvonix.lib.AnimEffectClickListener
import com.ixvonix.lib.AnimEffectSelector
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.DoubleHintsCheckedListener
import com.ixvonix.lib.HighlightAreaClickListener
import com.ixvonix.lib.HighlightAreaSelector
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.NavigationClickListener
import com.ixvonix.lib.PreviewClickListener
import com.ixvonix.lib.PreviewSelector
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PrivacyClickListener
import com.ixvonix.lib.RateUsClickListener
import com.ixvonix.lib.RemoveAdsClickListener
import com.ixvonix.lib.SettingsFeedbackClickListener
import com.ixvonix.lib.ShowCompleteToggleListener
import com.ixvonix.lib.TermsClickListener
import com.ixvonix.lib.TestAdAClickListener
import com.ixvonix.lib.TestAdBClickListener
import com.ixvonix.lib.TestAdCClickListener
import com.ixvonix.lib.TestListToggleListener
import com.ixvonix.lib.TestPushClickListener
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.VibrationPrefListener
import com.ixvonix.lib.VersionClickListener
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.view.SettingsAnimEffectItem
import com.norsalix.art.view.SettingsHighlightAreaItem
import com.norsalix.art.view.SettingsShowPreviewItem

class SettingsActivity : BaseActivity() {

    /**
     * Every lateinit view field is assigned in onCreate after setContentView, so reading one
     * before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar

    lateinit var highlightAreaItemGray: SettingsHighlightAreaItem
    lateinit var highlightAreaItemGridBlue: SettingsHighlightAreaItem
    lateinit var highlightAreaItemGridPink: SettingsHighlightAreaItem
    lateinit var tvVibration: AppCompatTextView
    lateinit var vibrationSwitch: SwitchCompat
    lateinit var tvDoubleHints: AppCompatTextView
    lateinit var switchDoubleHints: SwitchCompat
    lateinit var tvShowComplete: AppCompatTextView
    lateinit var switchShowComplete: SwitchCompat

    lateinit var previewItemNotShow: SettingsShowPreviewItem
    lateinit var previewItemShow: SettingsShowPreviewItem
    lateinit var tvEffectThumbnail: AppCompatTextView
    lateinit var effectItemNotShow: SettingsAnimEffectItem
    lateinit var effectItemShow: SettingsAnimEffectItem

    lateinit var tvRemoveAds: AppCompatTextView
    lateinit var tvRateUs: AppCompatTextView
    lateinit var tvContactUs: AppCompatTextView
    lateinit var tvPrivatePolicy: AppCompatTextView
    lateinit var tvTermsOfService: AppCompatTextView
    lateinit var tvShowAdId: AppCompatTextView
    lateinit var tvTestPush: AppCompatTextView
    lateinit var tvTestAdA: AppCompatTextView
    lateinit var tvTestAdB: AppCompatTextView
    lateinit var tvTestAdC: AppCompatTextView
    lateinit var clAdContainer: ConstraintLayout
    lateinit var tvVersion: AppCompatTextView

    @JvmField
    var selectedIndex : Int = INITIAL_VALUE

    /**
     * Filled in onCreate with the gray, grid-blue and grid-pink items, then told to select exactly
     * one of them based on the saved pattern.
     */
    val highlightAreaHelper = HighlightAreaSelector()

    /**
     * Filled in onCreate with the not-show and show preview items, and one of them is selected
     * from the saved boolean.
     */
    val previewHelper = PreviewSelector()

    /**
     * Stays empty when PaintingApplication.initDone is true, because onCreate then hides the
     * effect section instead of filling this helper.
     */
    val animEffectHelper = AnimEffectSelector()

    /**
     * Removes every child, so an ad shown earlier disappears even when the next ad fails to build.
     */
    fun clearAdContainer() {
        clAdContainer.removeAllViews()
    }

    /**
     * Accepts any object. A NativeAppInstallAd, NativeContentAd or UnifiedNativeAd gets its own
     * layout. Any other type shows a toast and leaves the container empty. A null argument reaches
     * the else branch, where !! throws a NullPointerException; the catch block then shows the
     * exception message instead, and nothing is added.
     */
    fun addNativeAdView(nativeAd: Any?) {
        // Clears before building, so at most one ad view sits in the container after this call.
        clearAdContainer()

        // Stays null unless a branch inflates a layout without throwing, and only a non-null value
        // is added at the end.
        var adView: View? = null
        try {
            when (nativeAd) {
                is NativeAppInstallAd -> {
                    // Inflating with a null root and attachToRoot false returns a view with no
                    // parent, so it can be added to clAdContainer later. If the layout root is not
                    // a NativeAppInstallAdView, the cast throws and the catch below handles it.
                    val inflatedAdView =
                        LayoutInflater.from(this).inflate(
                            R.layout.mad_splash_ad_admob_app_install_ad_view,
                            null, false
                        ) as NativeAppInstallAdView
                    adView = inflatedAdView
                    val nativeAdTitle: TextView = adView.findViewById(R.id.nativeAdTitle)
                    // Declared nullable because findViewById returns null when the layout has no
                    // view with this id, and the icon is treated as optional.
                    val nativeAdIcon: ImageView? = adView.findViewById(R.id.nativeAdIcon)
                    val nativeAdCallToAction: TextView = adView.findViewById(R.id.nativeAdCallToAction)
                    val nativeAdBody: TextView = adView.findViewById(R.id.nativeAdBody)
                    val nativeAdMedia: MediaView = adView.findViewById(R.id.nativeAdMedia)
                    // The ad may carry no icon, so the drawable is set only when both the icon and
                    // its view exist.
                    val icon = nativeAd.icon

                    if (icon != null && nativeAdIcon != null) {
                        nativeAdIcon.setImageDrawable(icon.drawable)
                    }

                    nativeAdTitle.text = nativeAd.headline
                    nativeAdCallToAction.text = nativeAd.callToAction
                    nativeAdBody.text = nativeAd.body

                    // Only the call-to-action text is made bold, the same way in all three
                    // branches.
                    DisplayUtils.setTextBold(nativeAdCallToAction, true)

                    // Registering each asset view on the ad view tells the ads SDK which view
                    // shows which asset of the ad.
                    inflatedAdView.headlineView = nativeAdTitle
                    inflatedAdView.iconView = nativeAdIcon
                    inflatedAdView.callToActionView = nativeAdCallToAction
                    inflatedAdView.bodyView = nativeAdBody
                    inflatedAdView.mediaView = nativeAdMedia

                    // Called last, after all asset views are registered on the ad view.
                    inflatedAdView.setNativeAd(nativeAd)
                }

                is NativeContentAd -> {
                    val inflatedAdView =
                        LayoutInflater.from(this).inflate(
                            R.layout.mad_splash_ad_admob_app_content_ad_view,
                            null, false
                        ) as NativeContentAdView
                    adView = inflatedAdView as View
                    val nativeAdTitle: TextView = adView.findViewById(R.id.nativeAdTitle)
                    val nativeAdIcon: ImageView? = adView.findViewById(R.id.nativeAdIcon)
                    // Content ads carry a logo rather than an icon. It is shown in the
                    // nativeAdIcon view and registered as logoView below.
                    val icon = nativeAd.logo
                    val nativeAdCallToAction: TextView = adView.findViewById(R.id.nativeAdCallToAction)
                    val nativeAdBody: TextView = adView.findViewById(R.id.nativeAdBody)
                    val nativeAdMedia: MediaView = adView.findViewById(R.id.nativeAdMedia)

                    if (icon != null && nativeAdIcon != null) {
                        nativeAdIcon.setImageDrawable(icon.drawable)
                    }

                    nativeAdTitle.text = nativeAd.headline
                    nativeAdCallToAction.text = nativeAd.callToAction
                    nativeAdBody.text = nativeAd.body

                    DisplayUtils.setTextBold(nativeAdCallToAction, true)

                    inflatedAdView.headlineView = nativeAdTitle
                    inflatedAdView.logoView = nativeAdIcon
                    inflatedAdView.callToActionView = nativeAdCallToAction
                    inflatedAdView.bodyView = nativeAdBody
                    inflatedAdView.mediaView = nativeAdMedia

                    inflatedAdView.setNativeAd(nativeAd)
                }

                is UnifiedNativeAd -> {
                    // Unified ads use their own layout, and its root must be a UnifiedNativeAdView
                    // for the cast to succeed.
                    val res = R.layout.unified_native_ad_layout
                    val inflatedAdView =
                        LayoutInflater.from(this).inflate(res, null, false)
                            as UnifiedNativeAdView
                    adView = inflatedAdView as View
                    val nativeAdTitle: TextView = adView.findViewById(R.id.nativeAdTitle)
                    val nativeAdIcon: ImageView? = adView.findViewById(R.id.nativeAdIcon)
                    val icon = nativeAd.icon
                    val nativeAdCallToAction: TextView = adView.findViewById(R.id.nativeAdCallToAction)
                    val nativeAdBody: TextView = adView.findViewById(R.id.nativeAdBody)
                    val nativeAdMedia: MediaView = adView.findViewById(R.id.nativeAdMedia)

                    if (icon != null && nativeAdIcon != null) {
                        nativeAdIcon.setImageDrawable(icon.drawable)
                    }

                    nativeAdTitle.text = nativeAd.headline
                    nativeAdCallToAction.text = nativeAd.callToAction
                    nativeAdBody.text = nativeAd.body

                    DisplayUtils.setTextBold(nativeAdCallToAction, true)

                    inflatedAdView.headlineView = nativeAdTitle
                    inflatedAdView.callToActionView = nativeAdCallToAction
                    inflatedAdView.bodyView = nativeAdBody
                    inflatedAdView.mediaView = nativeAdMedia

                    inflatedAdView.setNativeAd(nativeAd)
                }

                else -> {
                    // Covers non-null objects of any other type. The toast names the class, and
                    // adView stays null so nothing is added.
                    ToastHelper.makeText(this, "wrapAdView exception " + nativeAd!!.javaClass.name, Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            // Catches cast failures, a required view missing from a layout (assigning a null
            // platform value to a non-null TextView or MediaView throws), and the null argument
            // case.
            ToastHelper.makeText(this, "wrapAdView exception " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
            // Discards a partly built view so that a half-filled ad is never added to the
            // container.
            adView = null
        }

        if (null != adView) {
            clAdContainer.addView(adView)
        }
    }

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     *                           shut down then this Bundle contains the data it most recently supplied in
     *                           [.onSaveInstanceState]. <b>Note: Otherwise it is null.</b>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come before every findViewById call below, otherwise none of the views exist yet.
        setContentView(R.layout.activity_settings)

        toolbar = findViewById(R.id.toolbar)
        highlightAreaItemGray = findViewById(R.id.highlight_area_gray)
        highlightAreaItemGridBlue = findViewById(R.id.highlight_area_grid_blue)
        highlightAreaItemGridPink = findViewById(R.id.highlight_area_grid_pink)
        tvVibration = findViewById(R.id.tv_vibration)
        vibrationSwitch = findViewById(R.id.vibration_switch)
        tvShowComplete = findViewById(R.id.tv_show_complete)
        switchShowComplete = findViewById(R.id.switch_show_complete)
        tvDoubleHints = findViewById(R.id.tv_double_hints)
        switchDoubleHints = findViewById(R.id.switch_double_hints)
        previewItemNotShow = findViewById(R.id.preview_not_show_thumbnail)
        previewItemShow = findViewById(R.id.preview_show_thumbnail)
        tvEffectThumbnail = findViewById(R.id.tv_effect)
        effectItemNotShow = findViewById(R.id.effect_not_show_thumbnail)
        effectItemShow = findViewById(R.id.effect_show_thumbnail)
        tvRemoveAds = findViewById(R.id.tv_remove_ads)
        tvRateUs = findViewById(R.id.tv_rate_us)
        tvContactUs = findViewById(R.id.tv_contact_us)
        tvPrivatePolicy = findViewById(R.id.tv_private_policy)
        tvTermsOfService = findViewById(R.id.tv_terms_of_service)
        tvShowAdId = findViewById(R.id.tv_show_ad_id)
        tvTestPush = findViewById(R.id.tv_test_push)
        tvTestAdA = findViewById(R.id.tv_test_ad_a)
        tvTestAdB = findViewById(R.id.tv_test_ad_b)
        tvTestAdC = findViewById(R.id.tv_test_ad_c)
        clAdContainer = findViewById(R.id.cl_ad_container)
        tvVersion = findViewById(R.id.tv_version)

        // supportActionBar is only set after this call, and it is still null-checked below.
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_settings_back)
        }

        // highlight abreas selector
        highlightAreaHelper.items.addAll(arrayOf(highlightAreaItemGray, highlightAreaItemGridBlue, highlightAreaItemGridPink))
        // Defaults to 3 when nothing is saved. Saved values 1, 3 and 4 map to gray, grid blue and
        // grid pink. Any other value, for example 2, selects grid blue and overwrites the stored
        // value with that item's own highlightPattern, so a bad value is fixed on the first visit.
        val pattern: Int = applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
            .getInt("prefHighlightAreaPattern", 3)
        when (pattern) {
            1 -> highlightAreaHelper.select(highlightAreaItemGray)
            3 -> highlightAreaHelper.select(highlightAreaItemGridBlue)
            4 -> highlightAreaHelper.select(highlightAreaItemGridPink)
            else -> {
                highlightAreaHelper.select(highlightAreaItemGridBlue)
                // The repaired value comes from the blue item itself, not from the literal 3 used
                // as the read default.
                val defaultPattern = highlightAreaItemGridBlue.highlightPattern
                // Below Android O the write goes through PrefsHelper; on O and later it uses the
                // platform editor, whose apply() writes in the background.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    val prefsEditor = PrefsHelper.getPreferences("misc_prefs")
                    PrefsHelper.putInt(prefsEditor, "prefHighlightAreaPattern", defaultPattern)
                } else {
                    val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
                    sharedPreferences.edit().putInt("prefHighlightAreaPattern", defaultPattern).apply()
                }
            }
        }
        // A single listener instance is shared by all three items, so the clicked view is the only
        // thing that tells them apart.
        val highlightAreaClickListener = HighlightAreaClickListener(this)
        highlightAreaItemGray.setOnClickListener(highlightAreaClickListener)
        highlightAreaItemGridBlue.setOnClickListener(highlightAreaClickListener)
        highlightAreaItemGridPink.setOnClickListener(highlightAreaClickListener)

        // press vibration selector
        val vibrationState =
            applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
                .getBoolean("prefFinishedVibration", false)
        // The saved state is applied before the listener is attached, so restoring the switch does
        // not fire VibrationPrefListener.
        vibrationSwitch.isChecked = vibrationState
        vibrationSwitch.setOnCheckedChangeListener(VibrationPrefListener(this))

        // double hints selector
        switchDoubleHints.visibility = View.VISIBLE
        tvDoubleHints.visibility = View.VISIBLE
        // Defaults to true, so double hints show as on until the user turns them off. As with
        // vibration, the state is applied before the listener is attached.
        val showDoubleHintsState =
            applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
                .getBoolean("prefShowDoubleHints", true)
        switchDoubleHints.isChecked = showDoubleHintsState
        switchDoubleHints.setOnCheckedChangeListener(DoubleHintsCheckedListener(this))

        // show complete selector
        switchShowComplete.visibility = View.VISIBLE
        tvShowComplete.visibility = View.VISIBLE
        // Defaults to false. The switch is set before ShowCompleteToggleListener is attached, so
        // restoring the state does not fire it.
        val showCompleteState =
            applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
                .getBoolean("prefShowCompleteInLibrary", false)
        switchShowComplete.isChecked = showCompleteState
        switchShowComplete.setOnCheckedChangeListener(ShowCompleteToggleListener(this))

        // preview selector
        previewHelper.elements.addAll(arrayOf(previewItemNotShow, previewItemShow))
        // Defaults to false, so the not-show item is selected until a choice is saved.
        val showPreviewThumbnail =
            applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
                .getBoolean("prefShowPreviewThumbnail", false)

        // Exactly one of the two preview items gets selected: false picks the not-show item and
        // true picks the show item.
        if (!showPreviewThumbnail) {
            previewHelper.select(previewItemNotShow)
        } else if (showPreviewThumbnail) {
            previewHelper.select(previewItemShow)
        }

        // One listener instance serves both preview items.
        val previewClickListener = PreviewClickListener(this)
        previewItemNotShow.setOnClickListener(previewClickListener)
        previewItemShow.setOnClickListener(previewClickListener)

        Analytics.logEvent("Settings" + "FinishedImagePreview_onCreate", null, 2)

        // animation effect selector
        if (!PaintingApplication.initDone) {
            // Runs only while PaintingApplication.initDone is false. The saved value defaults to
            // true, so the show item is selected when nothing is saved.
            animEffectHelper.items.addAll(arrayOf(effectItemNotShow, effectItemShow))
            val animEffectThumbnail: Boolean =
                applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
                    .getBoolean("prefAnimEffectThumbnail", true)
            if (!animEffectThumbnail) {
                animEffectHelper.select(effectItemNotShow)
            } else if (animEffectThumbnail) {
                animEffectHelper.select(effectItemShow)
            }

            val animEffectClickListener = AnimEffectClickListener(this)
            effectItemNotShow.setOnClickListener(animEffectClickListener)
            effectItemShow.setOnClickListener(animEffectClickListener)

            Analytics.logEvent("Settings" + "PaintAnimEffect_onCreate", null, 2)
        } else {
            // When initDone is true, the label and both effect items are hidden, and no listener
            // is attached to them.
            tvEffectThumbnail.visibility = View.GONE
            effectItemNotShow.visibility = View.GONE
            effectItemShow.visibility = View.GONE
        }

        // The listener is attached, but the next line hides the view, so it cannot be tapped from
        // the screen.
        tvRemoveAds.setOnClickListener(RemoveAdsClickListener(this))
        tvRemoveAds.visibility = View.GONE

        tvRateUs.setOnClickListener(RateUsClickListener(this))

        tvContactUs.setOnClickListener(SettingsFeedbackClickListener(this))

        tvPrivatePolicy.setOnClickListener(PrivacyClickListener(this))

        tvTermsOfService.setOnClickListener(TermsClickListener(this))

        // The vibration label gets its own listener, separate from VibrationPrefListener on the
        // switch next to it.
        tvVibration.setOnClickListener(TestListToggleListener(this))

        tvShowAdId.setOnClickListener(AdIdToggleListener(this))

        // Passed as an existing instance instead of being constructed with this activity, unlike
        // the other listeners.
        tvTestPush.setOnClickListener(TestPushClickListener)

        tvTestAdA.setOnClickListener(TestAdAClickListener(this))
        tvTestAdB.setOnClickListener(TestAdBClickListener(this))
        tvTestAdC.setOnClickListener(TestAdCClickListener(this))

        tvVersion.setOnClickListener(VersionClickListener(this))

        // The version is read from this app's own package info. For example, a versionName of 1.2
        // shows as v1.2. If the lookup throws, the label is hidden.
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            tvVersion.text = "v" + "$versionName"
        } catch (e: Exception) {
            tvVersion.visibility = View.GONE
        }

        Analytics.logEvent("Settings" + "_onCreate", null, 2)
    }

    companion object {

        @JvmField val INITIAL_VALUE = 0
    }
}

/*
 * Holds the click and toggle handlers of the settings and developer screens. Most store a
 * preference or open a screen or link, then log an analytics event with the button's label under
 * Settings_onClick. Only VersionClickListener keeps state, its tap count. openLink and
 * loadTestNativeAd are shared helpers: the first falls back to a toast when no app can view a
 * link, and the second starts a native ad load through AdController for whichever screen built the
 * listener.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.norsalix.art.activity.DeveloperActivity
import com.norsalix.art.activity.SettingsActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.coloring.color.number.push.MyFirebaseMessagingService
import com.norsalix.art.view.SettingsShowPreviewItem

/** Single choice among the preview items. */
class PreviewSelector {
    /**
     * Every item of the group must be added here, since select only touches the items this list
     * holds.
     */
    val elements = mutableListOf<SettingsShowPreviewItem>()

    /**
     * Items are compared by identity, so exactly the clicked item ends checked. An item that is
     * not in elements leaves all of them unchecked.
     */
    fun select(item: SettingsShowPreviewItem) = elements.forEach { it.setChecked(it === item) }
}

/** Selects the clicked preview item and stores it as prefShowPreviewThumbnail. */
class PreviewClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast assumes the listener is set only on SettingsShowPreviewItem views; any other
        // view throws ClassCastException.
        val item = v as SettingsShowPreviewItem
        activity.previewHelper.select(item)
        // The preference holds the item's showPreview flag, not which item was clicked.
        AdPrefs.putBoolean(activity, "prefShowPreviewThumbnail", item.showPreview)
        AnalyticsHelper.logEvent("preview", item.showPreview.toString(), "Settings_onClick")
    }
}

/** Stores the show-completed switch as prefShowCompleteInLibrary. */
class ShowCompleteToggleListener(private val activity: SettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        AdPrefs.putBoolean(activity, "prefShowCompleteInLibrary", checked)
        AnalyticsHelper.logEvent("btn_text", "show complete", "Settings_onClick")
    }
}

/**
 * Views url in whatever app handles it; when none does, a toast says there is no browser. The
 * analytics event is logged in both cases.
 */
private fun openLink(activity: Activity, url: String, label: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        ToastHelper.makeText(activity, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
    }
    AnalyticsHelper.logEvent("btn_text", label, "Settings_onClick")
}

/** Opens the app's store page: the store app, else the web store. */
class RateUsClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            // The store app link is tried first. When no app handles it, the web page opens
            // through openLink, which logs the event itself, so the click is logged once either
            // way.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            AnalyticsHelper.logEvent("btn_text", "rate us", "Settings_onClick")
        } catch (e: ActivityNotFoundException) {
            openLink(activity, "https://play.google.com/store/apps/details?id=" + activity.packageName, "rate us")
        }
    }
}

class PrivacyClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) = openLink(activity, "http://app-site.example/paint_color_privacy.html", "privacy")
}

class TermsClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) = openLink(activity, "http://app-site.example/paint_color_terms.html", "terms")
}

/** Opens the store screen (its row is hidden). */
class RemoveAdsClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The target is named by a class-name string, so it is resolved only when the intent is
        // started.
        activity.startActivity(Intent().setClassName(activity, "com.norsalix.art.activity.HintsStoreActivity"))
        AnalyticsHelper.logEvent("btn_text", "remove ads", "Settings_onClick")
    }
}

/** Opens the developer screen at the seventh tap on the version. */
class VersionClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    /**
     * The count belongs to this listener instance and lasts as long as the listener does.
     */
    private var taps = 0

    override fun onClick(v: View) {
        // Pre-increment means the seventh tap makes taps 7, opens the screen and restarts the
        // count, so taps 14, 21 and so on open it again.
        if (++taps == 7) {
            taps = 0
            activity.startActivity(Intent(activity, DeveloperActivity::class.java))
        }
    }
}

/** Hands a test push to the app's push service, which posts it as a notification. */
object TestPushClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val push = Bundle()
        // The extras carry the title and body under the keys a notification push uses, with the
        // app name as the title.
        push.putString("gcm.notification.title", v.context.getString(R.string.app_name))
        push.putString("gcm.notification.body", "Test push")
        v.context.startService(Intent(v.context, MyFirebaseMessagingService::class.java).putExtras(push))
    }
}

/**
 * Loads the test native ad unit through the shared AdController; callback receives the load
 * result.
 */
private fun loadTestNativeAd(context: Context, callback: AdController.AdLoadCallback) =
    AdController.INSTANCE.loadAd(context, context.getString(R.string.test_native_ad_unit_id), callback, true, 0, false, true)

/** Loads test native ad A into the screen's ad container. */
class TestAdAClickListener(private val context: Context, private val callback: AdController.AdLoadCallback) : View.OnClickListener {
    // Each secondary constructor builds the ad callback for its own screen, so the ad loads into
    // the screen that made the listener.
    constructor(activity: SettingsActivity) : this(activity, SettingsAdListener(activity))
    constructor(activity: DeveloperActivity) : this(activity, DeveloperAdListener(activity))

    override fun onClick(v: View) = loadTestNativeAd(context, callback)
}

/**
 * Works like TestAdAClickListener: its callback comes from the screen, and each click loads the
 * test native ad.
 */
class TestAdBClickListener(private val context: Context, private val callback: AdController.AdLoadCallback) : View.OnClickListener {
    constructor(activity: SettingsActivity) : this(activity, SettingsAdListener(activity))
    constructor(activity: DeveloperActivity) : this(activity, DeveloperAdListener(activity))

    override fun onClick(v: View) = loadTestNativeAd(context, callback)
}

/**
 * Works like TestAdAClickListener: its callback comes from the screen, and each click loads the
 * test native ad.
 */
class TestAdCClickListener(private val context: Context, private val callback: AdController.AdLoadCallback) : View.OnClickListener {
    constructor(activity: SettingsActivity) : this(activity, SettingsAdListener(activity))
    constructor(activity: DeveloperActivity) : this(activity, DeveloperAdListener(activity))

    override fun onClick(v: View) = loadTestNativeAd(context, callback)
}

/** Copies the push token to the clipboard, on the main thread, and says so. */
open class TokenResultListener(private val context: Context) : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        // A failed task and a result without a token both end as null, which shows the no-token
        // toast.
        val token = if (task.isSuccessful) task.result?.token else null
        // The work is posted to the main looper so that the toast and clipboard calls run on the
        // main thread, whatever thread delivers the result.
        Handler(Looper.getMainLooper()).post {
            if (token == null) {
                ToastHelper.makeText(context, "no FCM token", Toast.LENGTH_SHORT).show()
            } else {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Replaces the primary clip with the token as plain text under the label fcm
                // token.
                clipboard.setPrimaryClip(ClipData.newPlainText("fcm token", token))
                ToastHelper.makeText(context, "FCM token copied: $token", Toast.LENGTH_LONG).show()
            }
        }
    }
}

/**
 * Developer-screen variant that adds nothing to TokenResultListener.
 */
class TokenListener(activity: DeveloperActivity) : TokenResultListener(activity)

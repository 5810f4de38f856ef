/*
 * Keeps one checked item in each of two settings groups and saves the clicked choice. A selector
 * holds the items of its group, which the caller registers in items. select checks the given item
 * by identity and unchecks every other one, so an item that is not in the list leaves all of them
 * unchecked. The click listeners cast the view, select it through the selector of the settings
 * dialog or of SettingsActivity, store the choice, and log an event whose last field names the
 * screen.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.norsalix.art.activity.SettingsActivity
import com.norsalix.art.view.SettingsAnimEffectItem
import com.norsalix.art.view.SettingsHighlightAreaItem

/** Single choice among the highlight items: the selected one is checked, the others are not. */
class HighlightAreaSelector {
    @JvmField
    val items = mutableListOf<SettingsHighlightAreaItem>()

    fun select(item: SettingsHighlightAreaItem) = items.forEach { it.setChecked(it === item) }
}

/** Single choice among the paint-effect items. */
class AnimEffectSelector {
    @JvmField
    val items = mutableListOf<SettingsAnimEffectItem>()

    fun select(item: SettingsAnimEffectItem) = items.forEach { it.setChecked(it === item) }
}

/** Selects the clicked highlight item and stores its pattern as prefHighlightAreaPattern. */
class HighlightAreaClickListener(private val selector: HighlightAreaSelector, private val context: Context, private val event: String) : View.OnClickListener {
    constructor(fragment: SettingsDialogFragment, context: Context) : this(fragment.highlightSelector, context, "PaintingTaskActivity_SetWindow_onClick")
    constructor(activity: SettingsActivity) : this(activity.highlightAreaHelper, activity, "Settings_onClick")

    override fun onClick(v: View) {
        // Attach only to SettingsHighlightAreaItem views; any other view makes this cast throw
        // ClassCastException.
        val item = v as SettingsHighlightAreaItem
        selector.select(item)
        // Stored in misc_prefs under the key PrefsChangeListener reacts to, while the effect
        // choice below goes through AdPrefs instead.
        PrefsHelper.put(context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE), "prefHighlightAreaPattern", item.highlightPattern)
        AnalyticsHelper.logEvent("highlight", item.highlightPattern.toString(), event)
    }
}

/** Selects the clicked effect item and stores it as prefAnimEffectThumbnail. */
class AnimEffectClickListener(private val selector: AnimEffectSelector, private val context: Context, private val event: String) : View.OnClickListener {
    constructor(fragment: SettingsDialogFragment, context: Context) : this(fragment.effectSelector, context, "PaintingTaskActivity_SetWindow_onClick")
    constructor(activity: SettingsActivity) : this(activity.animEffectHelper, activity, "Settings_onClick")

    override fun onClick(v: View) {
        val item = v as SettingsAnimEffectItem
        selector.select(item)
        AdPrefs.putBoolean(context, "prefAnimEffectThumbnail", item.animEffect)
        AnalyticsHelper.logEvent("anim_effect", item.animEffect.toString(), event)
    }
}

/** Stores the double-hints switch as prefShowDoubleHints. */
class DoubleHintsCheckedListener(private val context: Context) : CompoundButton.OnCheckedChangeListener {
    /**
     * Saves every change of the switch, on or off, and logs the same event either way.
     */
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        AdPrefs.putBoolean(context, "prefShowDoubleHints", checked)
        AnalyticsHelper.logEvent("btn_text", "double_hints", "PaintingTaskActivity_SetWindow_onClick")
    }
}

/*
 * Shows a two-tab screen that places a gallery fragment or a my-works fragment in the content
 * container, and may show a privacy policy dialog when it opens. The selected tab is kept in
 * activatedPosition; it is saved with the instance state and read back in onCreate, and a
 * KEY_MOVE_TO_PAGE extra on a launching or new intent can switch tabs. A My Works detail dialog
 * registers itself through setListener, and the Continue and delete events then go back to that
 * dialog. The privacy dialog appears only when the feature is on, the user has not agreed and the
 * config value is true. That value comes from a forced preference, then the remote value, then the
 * default.
 */
package com.norsalix.art.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler as ConfigParameterReader
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.ContextHolder
import com.ixvonix.lib.GalleryFragment
import com.ixvonix.lib.MyWorksFragment
import com.ixvonix.lib.DeleteTaskCallback
import com.ixvonix.lib.PaintingDetailDialogFragment
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PrivacyPolicyDialog
import com.ixvonix.lib.RemoteConfigManager
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.ActivityCallFragmentListener
import com.norsalix.art.model.HintControlInterface
import com.norsalix.art.model.HostActivity
import com.ixvonix.lib.ContinueButtonListener
import com.norsalix.art.view.TaskListContainerTabView
import java.lang.ref.WeakReference

class PaintingSimpleActivity : BaseActivity(), ActivityCallFragmentListener, HostActivity {
    /** The My Works detail dialog now open, which asks this screen to delete its work. */
    private var detailDialog: HintControlInterface? = null

    /**
     * Null clears the dialog, so later Continue and delete events do nothing.
     */
    override fun setListener(listener: HintControlInterface?) {
        detailDialog = listener
    }

    /** The detail dialog's Continue: opens its painting again, with the my-work-continue ad rules. */
    override fun startContinuePainting() {
        // Returns early when no dialog is registered or the registered one is some other
        // HintControlInterface.
        val dialog = detailDialog as? PaintingDetailDialogFragment ?: return
        ContinueButtonListener(dialog, this).onClick(dialog.tvContinue)
    }

    override fun onNotifyEventListener(event: Int) {
        val dialog = detailDialog as? PaintingDetailDialogFragment ?: return
        // Events other than NOTIFY_DELETE_TASK are ignored; the delete callback is bound to the
        // same dialog that erases the task.
        if (event == ActivityCallFragmentListener.NOTIFY_DELETE_TASK) dialog.eraseTask(true, DeleteTaskCallback(dialog))
    }

    /**
     * The list index is the tab position: each entry holds the tab view, the fragment class that
     * activateTab instantiates and the key it reports to analytics.
     */
    private val tabs = mutableListOf<Triple<TaskListContainerTabView, Class<out Fragment>, String>>()
    private var tabLibrary: TaskListContainerTabView? = null
    private var tabMyWorks: TaskListContainerTabView? = null
    /**
     * Stays -1 until the first activateTab call in onCreate.
     */
    private var activatedPosition: Int = -1

    companion object {
        /**
         * Used both as the intent extra that picks a tab and as the saved-state key for the
         * current tab.
         */
        const val KEY_MOVE_TO_PAGE: String = "key_move_to_page"

        private const val TAB_POSITION_LIBRARY = 0
        private const val TAB_POSITION_MY_WORKS = 1

        private const val KEY_ENABLE_PRIVACY_POLICY_DIALOG = "enable_privacy_policy_dialog"

        @JvmStatic
        fun newIntent(context: Context): Intent =
            Intent(context, PaintingSimpleActivity::class.java)
                .putExtra(KEY_MOVE_TO_PAGE, TAB_POSITION_LIBRARY)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }


    ////////////////
    // Override
    ///////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_simple)

        Analytics.reportEvent("PaintingSimpleActivity_onCreate")

        findViewById<TaskListContainerTabView>(R.id.tab_library).apply {
            tabLibrary = this
            this.activatedIcon.setImageResource(R.drawable.tab_library_activated)
            this.inactivatedIcon.setImageResource(R.drawable.tab_library_inactivated)
            this.setTabText(R.string.task_list_container_tab_library)
            this.setOnClickListener { activateTab(TAB_POSITION_LIBRARY) }
            // Inserting at index 0 and then index 1 needs this order; adding My Works first would
            // throw IndexOutOfBoundsException.
            tabs.add(
                TAB_POSITION_LIBRARY, Triple(
                    this,
                    GalleryFragment::class.java,
                    "gallery"
                )
            )
        }
        findViewById<TaskListContainerTabView>(R.id.tab_my_works).apply {
            tabMyWorks = this
            this.activatedIcon.setImageResource(R.drawable.tab_my_works_activated)
            this.inactivatedIcon.setImageResource(R.drawable.tab_my_works_inactivated)
            this.setTabText(R.string.task_list_container_tab_my_works)
            this.setOnClickListener { activateTab(TAB_POSITION_MY_WORKS) }
            tabs.add(
                TAB_POSITION_MY_WORKS, Triple(
                    this,
                    MyWorksFragment::class.java,
                    "my_works"
                )
            )
        }
        // Initial selection passes isFromUser = false so that opening the screen does not report a
        // tab click. A recreated screen keeps the tab it showed.
        activateTab(savedInstanceState?.getInt(KEY_MOVE_TO_PAGE) ?: TAB_POSITION_LIBRARY, null, false)

        // Show PrivacyPolicyDialog; a recreated screen gets its restored dialog back, with the callback.
        if (this.showPrivacyPolicyDialog()) {
            // A restored dialog is already in the fragment manager, so it only gets its callback
            // back; show runs only for a newly created dialog.
            val restoredDialog = supportFragmentManager.findFragmentByTag("privacy_policy_dialog") as? PrivacyPolicyDialog
            (restoredDialog ?: PrivacyPolicyDialog()).apply {
                this.isFromSettings = false
                this.setPrivacyPolicyDialogCallback(object : PrivacyPolicyDialog.Callback {
                    override fun onPrivacyPolicyClick() {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("http://app-site.example/paint_color_privacy.html")
                            this@PaintingSimpleActivity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            ToastHelper.makeText(this@PaintingSimpleActivity, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onAgreeClick() {
                        // Once stored, later openings skip the dialog, because
                        // showPrivacyPolicyDialog returns false.
                        this@PaintingSimpleActivity.setPrivacyPolicyDialogAgreed(true)
                    }
                })
            }.takeIf { restoredDialog == null }?.show(supportFragmentManager, "privacy_policy_dialog")
        }

        // A missing key, -1 or the tab already shown keeps the tab chosen above; intents from
        // newIntent carry the library position. A recreated screen keeps its own tab.
        intent?.extras?.takeIf { savedInstanceState == null }?.let {
            // For example, an extra of 1 while the library is shown switches to My Works, and an
            // extra of 0 changes nothing.
            val page = it.getInt(KEY_MOVE_TO_PAGE, -1)
            if (page != -1 && page != activatedPosition) {
                activateTab(page, null, false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this back, so a recreated screen shows the same tab.
        outState.putInt(KEY_MOVE_TO_PAGE, activatedPosition)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            // Unlike onCreate, this path does not compare with the tab already shown, so the same
            // page gets a fresh fragment.
            val page = it.getInt(KEY_MOVE_TO_PAGE, -1)
            if (page != -1) {
                activateTab(page, null, false)
            }
        }
    }


    ////////////////
    // Tab
    ///////////////
    private fun activateTab(
        position: Int,
        args: Bundle? = null,
        isFromUser: Boolean = true
    ) {
        // Every tab view has its activated state set. Only the tab whose index equals position
        // loads a fragment, so an out-of-range position leaves no tab highlighted and no fragment
        // replaced, while activatedPosition still records it.
        tabs.forEachIndexed { index, (tabView, fragmentClass, tabKey) ->
            val activated = position == index
            tabView.isActivated = activated
            if (activated) {
                // A new fragment is built on each activation, so switching back to a tab does not
                // keep that fragment's earlier state.
                fragmentClass.newInstance().apply { arguments = args }.apply {
                    val fragmentManager = supportFragmentManager
                    // Committing after state is saved would throw IllegalStateException. When that
                    // happens, the tab highlight changes but the content stays as it was.
                    if (!fragmentManager.isStateSaved) {
                        fragmentManager.beginTransaction()
                            .replace(R.id.content, this)
                            .commit()
                    }
                }

                // Analytics
                if (isFromUser) {
                    val bundle = Bundle()
                    bundle.putString("tab", tabKey)
                    Analytics.reportEvent("PaintingSimpleActivity_onClick", bundle)
                }
            }
        }

        this.activatedPosition = position
    }

    ////////////////
    // PrivacyPolicyDialog
    ///////////////
    private fun showPrivacyPolicyDialog(): Boolean {
        // The checks short-circuit, so the config lookup, which also sets
        // RemoteConfigManager.appContext, runs only when the dialog is enabled and not yet agreed.
        if (!PrivacyPolicyDialog.enabled) {
            return false
        }
        if (this.isPrivacyPolicyDialogAgreed()) {
            return false
        }
        return isPrivacyPolicyDialogEnabledByConfig()
    }

    /**
     * This reads through the application context, and a missing key counts as not agreed.
     */
    private fun isPrivacyPolicyDialogAgreed(): Boolean =
        getMiscPreferences(this).getBoolean("prefPrivacyPolicyDialogAgreed", false)

    private fun Context.setPrivacyPolicyDialogAgreed(agreed: Boolean) {
        // Both branches write the same key to "misc_prefs": below Android O through PrefsHelper,
        // otherwise directly with an asynchronous apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "prefPrivacyPolicyDialogAgreed", agreed)
        } else {
            getMiscPreferences(this).edit().putBoolean("prefPrivacyPolicyDialogAgreed", agreed).apply()
        }
    }

    private fun getMiscPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    /**
     * It tries each source in order, and the final !! throws if all three are null.
     */
    private fun getConfigContext(): Context =
        RemoteConfigManager.appContext?.get()
            ?: ContextHolder.contextRef?.get()
            ?: PaintingApplication.appContext!!

    // A value forced in preferences wins over the remote value, which wins over the default.
    private fun isPrivacyPolicyDialogEnabledByConfig(): Boolean {
        // The activity is referenced weakly, so while it is alive getConfigContext returns it
        // first.
        RemoteConfigManager.appContext = WeakReference(this)
        if (RemoteConfigManager.instance == null) {
            RemoteConfigManager.instance = RemoteConfigManager()
        }
        val manager = RemoteConfigManager.instance!!
        // The cast throws if the defaults map has no Boolean for this key.
        var enabled = manager.defaults[KEY_ENABLE_PRIVACY_POLICY_DIALOG] as Boolean

        val forceKey = "prefFirebaseForceValue_" + KEY_ENABLE_PRIVACY_POLICY_DIALOG
        // A forced value is stored as a string: "TRUE" gives true, while "yes" or an empty string
        // gives false.
        if (getMiscPreferences(getConfigContext()).contains(forceKey)) {
            val forcedValue = getMiscPreferences(getConfigContext()).getString(forceKey, "")
            if (forcedValue != null) {
                enabled = forcedValue.toBoolean()
            }
        } else {
            val remoteConfig = manager.firebaseRemoteConfig
            // Source 0 means the value only comes from the built-in defaults
            if (remoteConfig != null && remoteConfig.getValue(KEY_ENABLE_PRIVACY_POLICY_DIALOG).source != 0) {
                // Reached only when the remote config reports a non-default source for the key.
                enabled = readRemoteBoolean(manager.firebaseRemoteConfig!!.parameterReader, KEY_ENABLE_PRIVACY_POLICY_DIALOG)
            }
        }
        return enabled
    }

    private fun readRemoteBoolean(reader: ConfigParameterReader, key: String): Boolean {
        // The activated cache is checked first. A value matching either pattern notifies listeners
        // and returns, and any other value falls through to the defaults cache.
        val activatedValue = ConfigParameterReader.getCachedString(reader.activatedCache, key)
        if (activatedValue != null) {
            if (ConfigParameterReader.TRUE_PATTERN.matcher(activatedValue).matches()) {
                reader.notifyListeners(key, ConfigParameterReader.getCachedConfigs(reader.activatedCache))
                return true
            }
            if (ConfigParameterReader.FALSE_PATTERN.matcher(activatedValue).matches()) {
                reader.notifyListeners(key, ConfigParameterReader.getCachedConfigs(reader.activatedCache))
                return false
            }
        }
        // From the defaults cache only a true match returns true. Anything else returns false
        // without notifying listeners, and a value that matches neither pattern is logged as
        // missing.
        val defaultValue = ConfigParameterReader.getCachedString(reader.defaultsCache, key)
        if (defaultValue != null) {
            if (ConfigParameterReader.TRUE_PATTERN.matcher(defaultValue).matches()) {
                return true
            }
            if (!ConfigParameterReader.FALSE_PATTERN.matcher(defaultValue).matches()) {
                ConfigParameterReader.logMissingValue(key, "Boolean")
            }
            return false
        }
        // The key is in neither cache, so the result is false.
        ConfigParameterReader.logMissingValue(key, "Boolean")
        return false
    }
}

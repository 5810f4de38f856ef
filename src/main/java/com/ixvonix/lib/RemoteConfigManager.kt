/*
 * Reads Firebase Remote Config values through one lazily created shared instance, letting values
 * forced in shared preferences override them. Construction picks a context, initializes Firebase,
 * sets a one-hour minimum fetch interval, fills the defaults map, registers those defaults with
 * Firebase and starts the first fetch. getLongValue and getStringValue resolve a key in this
 * order: the forced preference, then the Firebase value read from its activated or default caches,
 * then the caller's default. The typed properties build on getLongValue and take their fallbacks
 * from the defaults map, so the map's value types must match their casts.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.norsalix.art.PaintingApplication
import java.lang.ref.WeakReference

// Reads Firebase Remote Config values, falling back to local defaults.
// A value forced in shared preferences takes precedence over Firebase.
class RemoteConfigManager {
    /**
     * Stays null until init assigns it; refreshConfig returns early and the getters skip the
     * Firebase step while it is null.
     */
    var firebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * Filled in init and handed to setDefaultsAsync; the typed getters cast entries with as Long,
     * so a numeric key stored as Int or a missing key makes those getters throw.
     */
    val defaults = HashMap<String, Any>()
    private val valueCache = HashMap<String, Any>()
    /**
     * Lists eighteen ad-frequency keys, nine regular and nine new_user_ variants, and each one
     * gets a Long default in init.
     */
    val showAdEveryNTimesKeys = arrayOf(
        "show_ad_every_n_times_splash", "show_ad_every_n_times_special_card",
        "show_ad_every_n_times_new_card", "show_ad_every_n_times_daily_card", "show_ad_every_n_times_finish_detail",
        "show_ad_every_n_times_exit_detail", "show_ad_every_n_times_continue",
        "show_ad_every_n_times_mywork_continue", "show_ad_every_n_times_hint",
        "new_user_show_ad_every_n_times_splash", "new_user_show_ad_every_n_times_special_card",
        "new_user_show_ad_every_n_times_new_card", "new_user_show_ad_every_n_times_daily_card",
        "new_user_show_ad_every_n_times_finish_detail", "new_user_show_ad_every_n_times_exit_detail",
        "new_user_show_ad_every_n_times_continue", "new_user_show_ad_every_n_times_my_work_continue",
        "new_user_show_ad_every_n_times_hint"
    )

    /**
     * Milliseconds since the epoch when the last fetchAndActivate finished; the complete listener
     * fires on failure too, so a failed fetch also updates it. Stays 0 until the first fetch
     * finishes.
     */
    var fetchTimestamp: Long = 0

    /**
     * The property initializer has just set firebaseRemoteConfig to null, so this branch runs on
     * every construction.
     */
    init {
        if (firebaseRemoteConfig == null) {
            // Prefer the stored context, then the shared one, then the application
            val context: Context = appContext?.get() ?: ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
            // The default FirebaseApp is initialized before FirebaseRemoteConfig.getInstance,
            // which depends on it.
            FirebaseApp.initializeApp(context)
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            // Minimum fetch interval in seconds
            settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
            val remoteConfigSettings: FirebaseRemoteConfigSettings = settingsBuilder.build()
            if (firebaseRemoteConfig != null) {
                // Default values, used for keys that Firebase Remote Config has no value for
                defaults["splash_ad_enable"] = "on"
                defaults["show_splash_ad_when_need_to_show_promotion"] = "off"
                // Numeric defaults are Long so that the as Long casts in the getters succeed, and
                // switches use the strings on and off.
                defaults["show_ad_every_n_times_splash"] = 0L
                defaults["show_ad_every_n_times_special_card"] = 2L
                defaults["show_ad_every_n_times_new_card"] = 1L
                defaults["show_ad_every_n_times_daily_card"] = 1L
                defaults["show_ad_every_n_times_finish_detail"] = 0L
                defaults["show_ad_every_n_times_exit_detail"] = 3L
                defaults["show_ad_every_n_times_continue"] = 1L
                defaults["show_ad_every_n_times_mywork_continue"] = 1L
                defaults["show_ad_every_n_times_hint"] = 1L
                defaults["new_user_show_ad_every_n_times_splash"] = 0L
                defaults["new_user_show_ad_every_n_times_special_card"] = 2L
                defaults["new_user_show_ad_every_n_times_new_card"] = 1L
                defaults["new_user_show_ad_every_n_times_daily_card"] = 1L
                defaults["new_user_show_ad_every_n_times_finish_detail"] = 0L
                defaults["new_user_show_ad_every_n_times_exit_detail"] = 3L
                defaults["new_user_show_ad_every_n_times_continue"] = 1L
                defaults["new_user_show_ad_every_n_times_my_work_continue"] = 1L
                defaults["new_user_show_ad_every_n_times_hint"] = 1L
                defaults["fb_group_link"] = "https://www.facebook.com/example-community-page"
                defaults["gift_fb_group_link"] = "https://www.facebook.com/example.page/posts/1000000000000001"
                defaults["new_user_duration"] = 24L
                defaults["banner_ad_refresh_interval_sec"] = 30L
                defaults["banner_ad_type"] = "admob_native_ad"
                defaults["enter_new_ad_type"] = "admob_ins_ad"
                defaults["exit_detail_ad_type"] = "admob_ins_ad"
                defaults["show_exit_detail_ad"] = "on"
                defaults["finish_detail_ad_type"] = "admob_ins_ad"
                defaults["show_finish_detail_ad"] = "on"
                defaults["continue_ad_type"] = "admob_ins_ad"
                defaults["enter_daily_ad_type"] = "admob_ins_ad"
                defaults["default_task_list_key_priority_json"] = ""
                defaults["active_user_default_task_list_key"] = ""
                defaults["local_push_data_list"] = ""
                defaults["local_push_all_user"] = "on"
                defaults["local_push_inactive_3_days"] = "on"
                defaults["local_push_inactive_5_days"] = "on"
                defaults["enable_rate_us_dialog"] = false
                defaults["double_hints_show_process"] = 60L
                defaults["mediation_source_rv_unlock"] = "ads"
                // Without a forced or Firebase value, adminVersionCode returns this maximum Long.
                defaults["admin_version_code"] = Long.MAX_VALUE
                defaults["mediation_source_inter_continue"] = "ads"
                defaults["mediation_source_inter_mywork_continue"] = "ads"
                defaults["enable_privacy_policy_dialog"] = true
                // Computed once at construction from AdManager2.getAdName with the context picked
                // above.
                defaults["banner_ob_config"] = AdManager2.getAdName(context, "admob_banner_ad_ob_default_config")
                defaults["category_order_in_library"] = ""
                defaults["block_canary_config"] = ""
                defaults["show_complete_in_library"] = "on"
                defaults["mediation_source_banner"] = "ads"

                // Set the Remote Config client configuration settings.
                try {
                    // The three async calls are not awaited. The catch only sees exceptions thrown
                    // synchronously, and after printing them the instance keeps its non-null
                    // firebaseRemoteConfig.
                    val remoteConfig = firebaseRemoteConfig!!
                    remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
                    firebaseRemoteConfig!!.setDefaultsAsync(defaults)
                    refreshConfig()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    fun refreshConfig() {
        // Does nothing when Firebase was never set up.
        val remoteConfig = firebaseRemoteConfig ?: return
        // Fetch, honouring the stored minimum fetch interval, then activate the fetched values
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { fetchTimestamp = System.currentTimeMillis() }
    }

    val adminVersionCode: Long
        get() {
            // The cast throws if the defaults entry is missing or is not a Long.
            val defaultValue = defaults["admin_version_code"] as Long
            return getLongValue("admin_version_code", defaultValue)
        }

    val doubleHintsShowProcess: Long
        get() {
            val defaultValue = defaults["double_hints_show_process"] as Long
            return getLongValue("double_hints_show_process",
                defaultValue)
        }

    /**
     * Gets a context from the same weak reference, shared holder and application chain as init;
     * the final !! throws when all three are null.
     */
    fun getLongValue(key: String, defaultValue: Long): Long {
        // Step 1: a value forced in shared preferences wins
        val context: Context = appContext?.get() ?: ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
        val forceValueKey = "prefFirebaseForceValue_$key"
        val sharedPref: SharedPreferences = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

        // If force value key is set, read the forced value
        if (sharedPref.contains(forceValueKey)) {
            val strContext: Context = appContext?.get() ?: ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
            val strForceValueKey = "prefFirebaseForceValue_$key"
            val strSharedPref: SharedPreferences = strContext.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            // The contains check has already passed. Because the stored text is parsed with
            // toLong, "12" gives 12, while an empty or non-numeric string throws
            // NumberFormatException instead of falling back.
            val strForceValue: String = strSharedPref.getString(strForceValueKey, "")
                    ?: return defaultValue
            return strForceValue.toLong()
        }

        // Step 2: use the Firebase value when its source is not the static default
        var result = defaultValue
        var hasFirebaseValue = false
        val remoteConfig = firebaseRemoteConfig
        if (remoteConfig != null) {
            // The source is VALUE_SOURCE_STATIC only when Firebase has neither a fetched value nor
            // a registered default for the key, and in that case the caller's defaultValue is
            // kept.
            val value = remoteConfig.getValue(key)
            hasFirebaseValue = value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        }
        if (hasFirebaseValue) {
            // Reads the internal parameter reader directly, checking the activated cache first and
            // then the registered defaults cache. For example, a fetched value of 5 returns 5, and
            // a key with only the in-app default 24 returns 24.
            val parameterHandler = firebaseRemoteConfig!!.parameterReader
            val activatedValue: Long? = ConfigGetParameterHandler.getCachedLong(parameterHandler.activatedCache, key)
            if (activatedValue != null) {
                // Listeners are notified only when the activated value is used, not when the value
                // comes from the defaults cache.
                parameterHandler.notifyListeners(key, ConfigGetParameterHandler.getCachedConfigs(parameterHandler.activatedCache))
                result = activatedValue
            } else {
                val defaultConfigValue: Long? = ConfigGetParameterHandler.getCachedLong(parameterHandler.defaultsCache, key)
                if (defaultConfigValue != null) {
                    result = defaultConfigValue
                } else {
                    ConfigGetParameterHandler.logMissingValue(key, "Long")
                    // When the source is not static but neither cache can parse the key as a Long,
                    // the result is 0 rather than the caller's default.
                    result = 0L
                }
            }
        }

        // Step 3: remember the value returned for this key
        // Only values that reach this point are stored; a forced value returns earlier and is
        // never cached.
        valueCache[key] = result
        return result
    }

    /**
     * Follows the same three steps as getLongValue but does not write valueCache.
     */
    fun getStringValue(key: String, defaultValue: String): String {
        // Step 1: a value forced in shared preferences wins
        val context: Context = appContext?.get() ?: ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
        val forceValueKey = "prefFirebaseForceValue_$key"
        val sharedPref: SharedPreferences = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        // If force value key is set, read the forced value
        if (sharedPref.contains(forceValueKey)) {
            val strContext: Context = appContext?.get() ?: ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!
            val strForceValueKey = "prefFirebaseForceValue_$key"
            val strSharedPref: SharedPreferences = strContext.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            // A stored empty string is returned as-is, and defaultValue is used only if the
            // preference yields null.
            return strSharedPref.getString(strForceValueKey, "") ?: return defaultValue
        }
        // Step 2: use the Firebase value when its source is not the static default
        var result = defaultValue
        var hasFirebaseValue = false
        val remoteConfig = firebaseRemoteConfig
        if (remoteConfig != null) {
            val value = remoteConfig.getValue(key)
            hasFirebaseValue = value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        }
        if (hasFirebaseValue) {
            val parameterHandler = firebaseRemoteConfig!!.parameterReader
            val activatedValue: String? = ConfigGetParameterHandler.getCachedString(parameterHandler.activatedCache, key)
            if (activatedValue != null) {
                parameterHandler.notifyListeners(key, ConfigGetParameterHandler.getCachedConfigs(parameterHandler.activatedCache))
                result = activatedValue
            } else {
                val defaultConfigValue: String? = ConfigGetParameterHandler.getCachedString(parameterHandler.defaultsCache, key)
                if (defaultConfigValue != null) {
                    result = defaultConfigValue
                } else {
                    ConfigGetParameterHandler.logMissingValue(key, "String")
                    // As in the Long path, the missing-value result is an empty string rather than
                    // defaultValue.
                    result = ""
                }
            }
        }
        return result
    }

    /**
     * True while the configured duration in hours is greater than the hours elapsed since install.
     */
    val isNewUser: Boolean
        get() {
            val new_user_duration = defaults["new_user_duration"] as Long
            val cTime = System.currentTimeMillis()
            val iTime = PaintingApplication.getInstallTime()
            // Divides by 3,600,000.0, so fractional hours are kept, and the install time is
            // treated as milliseconds like currentTimeMillis. With a duration of 24, an install 10
            // hours ago gives 24 > 10, which is new, and one 30 hours ago gives 24 > 30, which is
            // not.
            val installHours = (cTime - iTime) / (1000 * 60 * 60.toDouble())
            return getLongValue("new_user_duration", new_user_duration) > installHours
        }

    companion object {
        /**
         * Public and settable from Java as a plain field; getInstance creates a new manager
         * whenever this is null.
         */
        @JvmField
        var instance: RemoteConfigManager? = null

        // Context tried first when looking up shared preferences; weakly held, so the system may clear it
        var appContext: WeakReference<Context>? = null

        /**
         * Constructs the manager on the first call, which starts Firebase setup and a fetch, and
         * later calls return the stored instance.
         */
        @JvmStatic
        fun getInstance(): RemoteConfigManager {
            if (instance == null) {
                instance = RemoteConfigManager()
            }
            return instance!!
        }
    }
}

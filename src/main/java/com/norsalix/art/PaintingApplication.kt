/*
 * Sets process-wide holders, initializes Firebase under a shared lock, and configures push
 * notification resources and the analytics tracker. The rest of startup is deferred to a runnable
 * posted to the main looper. Memory-pressure callbacks are forwarded to Glide's cache, and
 * failures are recorded to Crashlytics. As an activity lifecycle listener, it reports pauses and
 * resumes to Adjust only while adjustEnabled is set. The companion object holds global flags and
 * caches the process name, install time and a device UUID stored in preferences.
 */
package com.norsalix.art

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.adjust.sdk.Adjust
import com.bumptech.glide.Glide
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AdjustHelper
import com.ixvonix.lib.AnalyticsHub
import com.ixvonix.lib.AnalyticsTracker
import com.ixvonix.lib.AppHolder
import com.ixvonix.lib.AppInitLock
import com.ixvonix.lib.AppStartupRunnable
import com.ixvonix.lib.ContextHolder
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PushConfig
import com.norsalix.art.activity.SplashActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID

class PaintingApplication : Application(), Application.ActivityLifecycleCallbacks {
    override fun onCreate() {
        super.onCreate()

        // assign instance
        instance = this

        AppHolder.application = this
        ContextHolder.contextRef = WeakReference(applicationContext)

        // Firebase setup runs while holding AppInitLock, so it cannot interleave with other code
        // synchronized on the same lock.
        synchronized(AppInitLock) {
            if (applicationContext.applicationContext != null) {
                FirebaseApp.initializeApp(applicationContext.applicationContext)
            }
        }

        // init push config
        PushConfig.smallIconRes = R.drawable.ic_notification
        PushConfig.largeIconRes = R.mipmap.ic_launcher
        PushConfig.launchActivity = SplashActivity::class.java

        // init analyticsHub
        AnalyticsHub.tracker = AnalyticsTracker()

        // Posting rather than running inline makes the startup runnable execute only after
        // onCreate and the current main-thread message have finished.
        Handler(mainLooper).post(AppStartupRunnable(this))
    }

    override fun onLowMemory() {
        super.onLowMemory()

        try {
            // A Glide failure is recorded rather than propagated, so clearing the cache cannot
            // crash the low-memory callback.
            Glide.get(this).clearMemory()
        } catch (throwable: Exception) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        try {
            Glide.get(this).trimMemory(level)
        } catch (throwable: Exception) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    /**
     * Built on first access, not during construction.
     */
    val adjustHelper by lazy { AdjustHelper(this) }

    /**
     * Setting instance at construction means appContext is non-null even before onCreate runs.
     */
    init {
        instance = this
    }

    override fun onActivityPaused(activity: Activity) {
        // Pause and resume are gated by the same flag, so Adjust sees matched calls only when the
        // flag stays constant.
        if (adjustEnabled) {
            Adjust.onPause()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (adjustEnabled) {
            Adjust.onResume()
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        // do nothing
    }

    override fun onActivityStopped(activity: Activity) {
        // do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        // do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
        // do nothing
    }

    companion object AppInfo {
        var instance: PaintingApplication? = null
        /**
         * The application itself serves as the context; this is null until an instance has been
         * constructed.
         */
        val appContext: Context? get() = instance

        @JvmField var initDone = false
        var debugEnabled = false
        private var installTime = 0L

        @JvmField
        var adjustEnabled: Boolean = false
        @JvmField
        var firstLaunch: Boolean = false
        var currentProcessName = ""
        var cachedScale = -1f
        /** Cards show still previews only, never the animated ones. */
        var disableAnimatedPreview = false

        init {
            System.currentTimeMillis()
        }

        /**
         * Each call generates a fresh random UUID and overwrites the one stored under
         * prefDeviceUuid.
         */
        fun newDeviceUuid(): UUID {
            val uuid = UUID.randomUUID()
            val uuidString = uuid.toString()
            PrefsHelper.put(PrefsHelper.getPreferences(), "prefDeviceUuid", uuidString)
            return uuid
        }

        /**
         * A name is cached only after a successful lookup. The method first matches this pid in
         * ActivityManager's process list and otherwise reads /proc/<pid>/cmdline. Any exception,
         * including a still-null name failing the !! check, returns null without caching, so the
         * next call retries.
         */
        fun getCurrentProcessName(context: Context): String? {
            if (currentProcessName.isNotEmpty()) {
                return currentProcessName
            }

            var reader: BufferedReader? = null
            try {
                val pid = Process.myPid()
                var processName: String? = null
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val runningAppProcesses = am.runningAppProcesses

                if (runningAppProcesses != null && runningAppProcesses.isNotEmpty()) {
                    for (processInfo in runningAppProcesses) {
                        if (processInfo?.pid == pid) {
                            processName = processInfo.processName
                            break
                        }
                    }
                }

                if (TextUtils.isEmpty(processName)) {
                    // get processName from cmdline
                    val file = File("/proc/${Process.myPid()}/cmdline")
                    reader = BufferedReader(FileReader(file))
                    // The file is NUL-padded and has no newline, so the padding is trimmed.
                    processName = reader.readLine()?.trim { it <= ' ' }
                }

                currentProcessName = processName!!
            } catch (throwable: Exception) {
                return null
            } finally {
                try {
                    reader?.close()
                } catch (throwable: IOException) {
                    // ignore
                }
            }

            return currentProcessName
        }

        /**
         * Zero means unknown. The value is read from preferences while it stays zero, so a missing
         * install time is logged and reported to Crashlytics on every call.
         */
        fun getInstallTime(): Long {
            if (installTime == 0L) {
                installTime = PrefsHelper.get(
                    PrefsHelper.getPreferences(),
                    "paint_app_install_time",
                    0L,
                    Long::class.javaObjectType
                )
                if (installTime == 0L) {
                    Log.e("PaintingApp", "getInstallTime() Cannot get install time")
                    FirebaseCrashlytics.getInstance().recordException(RuntimeException("Cannot get install time"))
                }
            }
            return installTime
        }

        /**
         * A missing or empty stored value creates and persists a new UUID. A non-empty but
         * malformed value makes UUID.fromString throw IllegalArgumentException to the caller.
         */
        fun getDeviceUuid(): UUID {
            val uuidString = PrefsHelper.get(PrefsHelper.getPreferences(), "prefDeviceUuid", "", String::class.java)
            return when {
                uuidString.isNullOrEmpty() -> newDeviceUuid()
                else -> UUID.fromString(uuidString)
            }
        }
    }
}

/*
 * A coroutine body written as a plain function: invoke does its preference writes synchronously
 * and returns Unit without suspending.
 */
package com.ixvonix.lib

import androidx.core.content.pm.PackageInfoCompat
import com.norsalix.art.PaintingApplication
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Start-up work run in the background: records the install time on the first run and the version
 * code that the next start compares with.
 */
class AppStartupBlock(
    private val app: PaintingApplication,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val prefs = PrefsHelper.getPreferences()
        // Written only when absent, so the key keeps the time of the first run.
        if (!prefs.contains("paint_app_install_time")) {
            PrefsHelper.put(prefs, "paint_app_install_time", System.currentTimeMillis())
        }
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // Written on every run. The long version code is narrowed to Int, which leaves values up
        // to Int.MAX_VALUE unchanged.
        PrefsHelper.put(prefs, "paint_app_version_code", PackageInfoCompat.getLongVersionCode(info).toInt())
        return Unit
    }
}

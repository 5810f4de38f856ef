/*
 * Supplies block-detection timing from BlockCanaryController, replacing values under a floor with
 * fixed defaults, and ends the process with code 100 once a block is reported.
 */
package com.ixvonix.lib

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class AppBlockCanaryContext : BlockCanaryContext() {
    /**
     * Intervals under 100 ms fall back to 500 ms; e.g. 50 gives 500, while 150 stays 150.
     */
    override fun provideDumpInterval(): Long {
        val interval = BlockCanaryController.intervalMillis
        return if (interval < 100) {
            500L
        } else interval
    }

    /**
     * Thresholds under 2000 ms become 4000 ms; e.g. 1500 gives 4000, while 3000 stays 3000.
     */
    override fun provideBlockThreshold(): Long {
        val timeout = BlockCanaryController.timeoutMillis
        return if (timeout < 2000) {
            4000L
        } else timeout
    }

    // Logs the block, then terminates the process after a short delay.
    override fun onBlock() {
        Analytics.logEvent("BlockCanary_Blocked")
        GlobalScope.launch(Dispatchers.IO) {
            delay(100L)
            exitProcess(100)
        }
    }

    override fun b(): Boolean {
        return false
    }
}

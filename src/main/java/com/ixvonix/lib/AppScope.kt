/*
 * The SupervisorJob keeps one failing child from cancelling the others. No dispatcher is set, so
 * launches here run on Dispatchers.Default unless they name one.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** Scope of the application's own background work; lives as long as the process. */
object AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob()
}

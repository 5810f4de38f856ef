/*
 * Names the dispatcher for background work, which is the coroutine IO pool.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}

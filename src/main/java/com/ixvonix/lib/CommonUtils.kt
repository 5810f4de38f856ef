/*
 * Static helpers for Java callers. getPrefInt reads an int from PrefsHelper.getPreferences(),
 * giving default when the key is absent. launchDefault starts a coroutine in scope and uses an
 * argument's default when its mask bit is set or the argument is null: mask 6 gives
 * EmptyCoroutineContext and CoroutineStart.DEFAULT whatever else is passed.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CommonUtils {
    @JvmStatic
    fun getPrefInt(key: String, default: Int): Int = PrefsHelper.getPreferences().getInt(key, default)

    /**
     * launch() as Java calls it: the mask's bits are the arguments left out (2 context, 4 start).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launchDefault(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int,
        marker: Any?
    ): Job = scope.launch(
        if (mask and 2 != 0 || context == null) EmptyCoroutineContext else context,
        if (mask and 4 != 0 || start == null) CoroutineStart.DEFAULT else start,
        block as suspend CoroutineScope.() -> Unit
    )
}

/*
 * Builds Handlers whose messages are asynchronous, so sync barriers do not hold them back, across
 * API levels. It also keeps a main-looper coroutine dispatcher built from such a Handler. On API
 * 28 and up, Handler.createAsync is called through reflection. Below that, the (Looper, Callback,
 * boolean) constructor is looked up reflectively, and an ordinary synchronous Handler is returned
 * if it is absent. The enum has no constants, so only its companion members are used.
 */
package com.ixvonix.lib

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Factory class for handlers that helps creating handlers even on SDK levels where some methods are
 * not accessible.
 */
enum class HandlerFactory {
    ;

    companion object {
        // Dispatcher on the main looper; null when it cannot be created
        private val mainHandlerDispatcher: HandlerDispatcher? = runCatching {
            // Any exception while creating the Handler or dispatcher is swallowed by runCatching,
            // leaving null.
            createHandler(Looper.getMainLooper(), async = true).asCoroutineDispatcher()
        }.getOrNull()

        @JvmStatic
        fun createHandler(looper: Looper, async: Boolean): Handler {
            if (!async) {
                return Handler(looper)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val createAsyncMethod =
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                // createAsync is static, so it is invoked with a null receiver.
                return createAsyncMethod.invoke(null, looper) as Handler
            }

            val asyncConstructor: Constructor<Handler>
            try {
                asyncConstructor  = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        java.lang.Boolean.TYPE
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }

            // Null callback; true marks the Handler's messages as asynchronous.
            return asyncConstructor.newInstance(looper, null, true)
        }

        @Volatile private var choreographer: Choreographer? = null

    }
}

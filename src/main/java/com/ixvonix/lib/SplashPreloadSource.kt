/*
 * Serves as the Observable source of the splash preload. It gives RemoteConfigManager an
 * application context, creates its instance, then emits true once and completes.
 */
package com.ixvonix.lib

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.lang.ref.WeakReference

/** Runs the splash preload on its scheduler: remote config with its defaults and first fetch. */
class SplashPreloadSource(context: Context) : ObservableOnSubscribe<Boolean> {
    /**
     * The application context is kept rather than the caller's, so no activity is held.
     */
    private val context = context.applicationContext

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // A live context that is already set is left alone; only a missing or cleared reference is
        // replaced.
        if (RemoteConfigManager.appContext?.get() == null) {
            RemoteConfigManager.appContext = WeakReference(context)
        }
        RemoteConfigManager.getInstance()
        emitter.onNext(true)
        emitter.onComplete()
    }
}

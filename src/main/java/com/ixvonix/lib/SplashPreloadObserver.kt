/*
 * Writes the splash preload's outcome into SplashPreloader's shared flags. ready takes each
 * emitted value, and loading is cleared whether the preload ends normally or with an error.
 */
package com.ixvonix.lib

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Records the outcome of the splash preload; a failed preload leaves the splash to its timer. */
class SplashPreloadObserver : Observer<Boolean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(ready: Boolean) {
        SplashPreloader.ready = ready
    }

    override fun onError(e: Throwable) {
        Log.w("SplashPreload", "preload failed", e)
        SplashPreloader.loading = false
    }

    override fun onComplete() {
        SplashPreloader.loading = false
    }
}

/*
 * Runs a waterfall over adWrappers. loadFrom asks the listener to load wrapper i with a fresh
 * Request as its callback. A failure or error moves on to i+1, and the first success is shown.
 * Past the last wrapper, the listener is told to hide the loading. Each Request stays in data
 * until it finishes, and clearing listener stops the chain at its next step.
 */
package com.ixvonix.lib

/**
 * Loads ads as a waterfall: asks [listener] to load each wrapper in turn, shows the first that
 * loads, and tells it to hide the loading once every wrapper has failed.
 */
class AdLoader(@JvmField val adWrappers: List<AdWrapper>) {
    var listener: AdLoadListener? = null

    /** The loads in progress; a load whose listener is cleared tells nobody how it ended. */
    val data: MutableList<Request> = ArrayList()

    fun load() {
        loadFrom(0)
    }

    private fun loadFrom(index: Int) {
        // The listener is read once per step; with none set, the waterfall stops silently without
        // hiding the loading.
        val listener = listener ?: return
        if (index >= adWrappers.size) {
            // Example: with two wrappers, the second failure calls loadFrom(2), which passes the
            // second wrapper's unit id; an empty list passes null instead.
            listener.hideLoading(adWrappers.lastOrNull()?.adUnitId)
            return
        }
        val request = Request(index, listener)
        data.add(request)
        listener.loadAd(adWrappers[index], request)
    }

    /** The load of one wrapper; it gets one outcome, and a second report for it is ignored. */
    inner class Request(private val index: Int, var listener: AdLoadListener?) : AdController.AdLoadCallback() {
        private var done = false

        override fun onAdLoaded(ad: Any?) {
            if (finish()) {
                listener?.showAd(ad, adWrappers[index])
            }
        }

        override fun onAdFailed(message: String?) = next()

        override fun onError(message: String?) = next()

        private fun next() {
            // Both the done guard and a cleared listener stop the chain, so a late or repeated
            // failure report does not start another load.
            if (finish() && listener != null) {
                loadFrom(index + 1)
            }
        }

        private fun finish(): Boolean {
            if (done) {
                return false
            }
            done = true
            data.remove(this)
            return true
        }
    }

    /** Loads the ad of one wrapper, shows a loaded one and hides the loading when all failed. */
    interface AdLoadListener {
        fun hideLoading(adId: String?)

        fun loadAd(adWrapper: AdWrapper?, callback: AdController.AdLoadCallback?)

        fun showAd(ad: Any?, adWrapper: AdWrapper?)
    }

    /** An [AdLoadListener] told of the waterfall's outcome under these names. */
    interface AdListener : AdLoadListener {
        fun onLoadSucceeded(ad: Any?, adWrapper: AdWrapper?)

        fun onLoadFailed(adUnitId: String?)

        fun onLoadAd(adWrapper: AdWrapper?, adLoadCallback: AdController.AdLoadCallback?)

        override fun hideLoading(adId: String?) = onLoadFailed(adId)

        override fun loadAd(adWrapper: AdWrapper?, callback: AdController.AdLoadCallback?) = onLoadAd(adWrapper, callback)

        override fun showAd(ad: Any?, adWrapper: AdWrapper?) = onLoadSucceeded(ad, adWrapper)
    }
}

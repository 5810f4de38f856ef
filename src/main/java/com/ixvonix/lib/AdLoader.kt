package com.ixvonix.lib

/**
 * Loads ads as a waterfall: asks [adLoadListener] to load each wrapper in turn, stops at the first
 * that loads, and reports a failure once every wrapper has failed.
 */
class AdLoader(@JvmField val adWrappers: List<AdWrapper>) {
    var adLoadListener: AdListener? = null

    fun load() {
        loadFrom(0)
    }

    private fun loadFrom(index: Int) {
        val listener = adLoadListener ?: return
        if (index >= adWrappers.size) {
            listener.onLoadFailed(adWrappers.lastOrNull()?.adUnitId)
            return
        }
        val wrapper = adWrappers[index]
        listener.onLoadAd(wrapper, object : AdController.AdLoadCallback() {
            // Each wrapper gets one outcome; a second report for it is ignored.
            private var done = false

            override fun onAdLoaded(ad: Any?) {
                if (!done) {
                    done = true
                    listener.onLoadSucceeded(ad, wrapper)
                }
            }

            override fun onAdFailed(message: String?) = next()

            override fun onError(message: String?) = next()

            private fun next() {
                if (!done) {
                    done = true
                    loadFrom(index + 1)
                }
            }
        })
    }

    /** Loads the ad of one wrapper and hears how the waterfall ends. */
    interface AdListener {
        fun onLoadSucceeded(ad: Any?, adWrapper: AdWrapper?)

        fun onLoadFailed(adUnitId: String?)

        fun onLoadAd(adWrapper: AdWrapper?, adLoadCallback: AdController.AdLoadCallback?)
    }
}

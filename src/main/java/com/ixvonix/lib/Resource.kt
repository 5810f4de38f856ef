package com.ixvonix.lib

/** A loaded value with the state of its load and, on error, the message. */
class Resource<T>(@JvmField val status: LoadState, @JvmField val data: T?, @JvmField val message: String?) {
    fun isLoading(): Boolean = status == LoadState.LOADING

    fun isError(): Boolean = status == LoadState.ERROR
}

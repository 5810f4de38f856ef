/*
 * Resource pairs a LoadState with data and an error message, and load drives a MutableLiveData
 * through LOADING to SUCCESS or ERROR.
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** A loaded value with the state of its load and, on error, the message. */
class Resource<T>(@JvmField val status: LoadState, @JvmField val data: T?, @JvmField val message: String?) {
    fun isLoading(): Boolean = status == LoadState.LOADING

    fun isError(): Boolean = status == LoadState.ERROR
}

/** Posts LOADING, keeping the data shown, then what [request] returns as SUCCESS, or ERROR. */
fun <T : Any> MutableLiveData<Resource<T>>.load(request: () -> T?) {
    // LOADING keeps the current data so it can stay on screen, while ERROR clears data to null.
    postValue(Resource(LoadState.LOADING, value?.data, null))
    // A null from request becomes an error with the message "No data". Results are posted with
    // postValue from the io thread, and the subscription is not kept.
    Single.fromCallable { request() ?: throw IllegalStateException("No data") }
        .subscribeOn(Schedulers.io())
        .subscribe({ postValue(Resource(LoadState.SUCCESS, it, null)) }, { postValue(Resource(LoadState.ERROR, null, it.message)) })
}

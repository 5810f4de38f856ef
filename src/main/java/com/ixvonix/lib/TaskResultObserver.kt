/*
 * Relays a task load to PaintingTaskLoader. It hands over the subscription so the loader can
 * dispose it, posts each task as SUCCESS and posts an error as ERROR with its message.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Posts each emitted task, or the error, as the loader's state. */
class TaskResultObserver(private val loader: PaintingTaskLoader) : Observer<PaintingTask> {
    override fun onSubscribe(d: Disposable) {
        loader.loadDisposable = d
    }

    override fun onNext(task: PaintingTask) {
        // postValue lets this run on any thread, but tasks posted in quick succession may collapse
        // into the last one.
        loader.stateLiveData.postValue(Resource(LoadState.SUCCESS, task, null))
    }

    override fun onError(e: Throwable) {
        loader.stateLiveData.postValue(Resource(LoadState.ERROR, null, e.message))
    }

    override fun onComplete() {}
}

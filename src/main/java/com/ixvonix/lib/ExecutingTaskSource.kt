/*
 * Posts progress 90, reads the loader's config, then emits the loader's task, or an error when the
 * section info status is ERROR.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Loads a task being painted: its files are on the device, so only the config and progress are read. */
class ExecutingTaskSource(private val loader: PaintingTaskLoader) : ObservableOnSubscribe<PaintingTask> {
    override fun subscribe(emitter: ObservableEmitter<PaintingTask>) {
        PaintingTaskLoader.postProgress(loader, 90)
        loader.readTaskConfig()
        if (loader.paintingTask.sectionInfoStatus == PaintingTask.Status.ERROR) {
            // tryOnError skips RxJava's global error handler when the subscriber is already gone.
            emitter.tryOnError(Throwable("Fail to prepare painting task"))
        } else {
            // One task is emitted and the stream never completes.
            emitter.onNext(loader.paintingTask)
        }
    }
}

/*
 * Implements an RxJava SingleOnSubscribe that, on subscribe, writes a painting task's bitmap and a
 * half-size preview as PNG files, then inserts an execution record and emits whether that insert
 * gave a non-negative id. The bitmap comes from the TaskDrawingFacility. Context, paths, task id
 * and execution data come from the PaintingTaskLoader. Image writing is skipped when the facility
 * is null, and a file that cannot be opened skips the remaining image writes. In both cases the
 * execution record is still inserted and a result emitted.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;

import com.norsalix.art.model.ExecuteStatus;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the executed bitmap and its preview for a painting task, then records the execution state
 */
public final class PaintingBitmapSaver implements SingleOnSubscribe<Boolean> {

    public final PaintingTaskLoader request;

    public final TaskDrawingFacility artwork;

    public PaintingBitmapSaver(TaskDrawingFacility artwork, final PaintingTaskLoader task) {
        this.artwork = artwork;
        this.request = task;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        System.currentTimeMillis();
        if (artwork != null) {
            try {
                Bitmap composeBitmap;
                // When drawSectionShapes is set, the base bitmap is saved as it is instead of
                // composing a new one. The context is still null-checked first.
                if (artwork.drawSectionShapes) {
                    Intrinsics.checkNotNullParameter(request.appContext, "context");
                    composeBitmap = artwork.baseBitmap;
                } else {
                    composeBitmap = artwork.composeBitmap(request.appContext);
                }
                // A null composed bitmap skips only the full-size file; the preview below is still
                // written.
                if (composeBitmap != null) {
                    String executedPath = request.paintingTask.getExecutedPath(request.appContext);
                    String executed565Path = request.paintingTask.getExecuted565Path(request.appContext);
                    // The path is picked from the bitmap config. RGB_565 bitmaps go to the 565
                    // path, and any other config, including a null config, goes to the executed
                    // path.
                    FileOutputStream stream = composeBitmap.getConfig() == Bitmap.Config.RGB_565 ? new FileOutputStream(executed565Path) : new FileOutputStream(executedPath);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    composeBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    try {
                        stream.flush();
                    } catch (IOException e3) {
                        // A failed flush is ignored; the stream is still closed
                    } finally {
                        try {
                            stream.close();
                        } catch (IOException e4) {
                            // Ignored
                        }
                    }
                }
                Bitmap createHalfSizePreview = artwork.createHalfSizePreview(request.appContext);
                String previewPath = request.paintingTask.getPreviewPath(request.appContext);
                FileOutputStream fileOutputStream = new FileOutputStream(previewPath);
                createHalfSizePreview.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                // The preview is recycled right after compression, so it must not be used after
                // this line.
                createHalfSizePreview.recycle();
                try {
                    fileOutputStream.flush();
                } catch (IOException e5) {
                    // A failed flush is ignored; the stream is still closed
                } finally {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e6) {
                        // Ignored
                    }
                }
            } catch (FileNotFoundException e) {
                // A file that cannot be opened skips the remaining image saves; the execution is still recorded
            }
        }
        String executedSectionsInfo = this.request.paintingTask.getExecutedSectionsInfo();
        ExecuteStatus executeStatus = this.request.paintingTask.getExecuteStatus();
        long insertExecution = PaintingTaskHelper.INSTANCE.insertExecution(this.request.taskId, executedSectionsInfo, executeStatus, this.request.paintingTask.getSectionCount());
        String tag = PaintingTaskLoader.TAG;
        System.currentTimeMillis();
        // A negative id from insertExecution emits false. Zero or above emits true.
        Boolean bool = Boolean.valueOf(insertExecution >= 0);
        emitter.onSuccess(bool);
    }
}

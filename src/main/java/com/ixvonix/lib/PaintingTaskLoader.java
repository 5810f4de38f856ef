/*
 * Loads one painting task for display. It publishes loading and error states through stateLiveData
 * and a 0–100 progress value through progressLiveData. The constructor calls loadTask at once,
 * which does one of two things. For an executing task, it streams the task through
 * ExecutingTaskSource. Otherwise, on an io thread, it checks the stored resource status, then
 * downloads, unzips, registers and parses the content as needed before handing the PaintingTask to
 * TaskResultObserver on the main thread. Download callbacks come back through
 * TaskDownloadListener, which shares this loader's handler, paintingTask and emitter.
 * deleteTaskFiles removes the task's files from disk, keeping some of them while the id is
 * executing or the task is done.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.plugins.RxJavaPlugins;

public final class PaintingTaskLoader {

    public static final String TAG = "i92";

    public final Application appContext;
    public final String taskId;
    /**
     * loadTask sets LOADING or ERROR here with setValue. Later states come from
     * TaskResultObserver.
     */
    public final MutableLiveData<Resource<PaintingTask>> stateLiveData;
    /**
     * Milestones used in this class are 0, 2, 3, 22, 22–90 while downloading, 60, 80, 90 and 95.
     */
    public final MutableLiveData<Integer> progressLiveData;
    /**
     * Bound to the constructing thread's Looper. Each message's what code is itself the progress
     * value, and ProgressMessageHandler handles it.
     */
    public final Handler handler;

    /**
     * May be null. The non-executing load then falls back to PaintingTaskHelper, but the executing
     * branch fails with Invalid data.
     */
    public PaintingTaskBrief taskBrief;
    /**
     * Created up front. The background load then fills in its resource status, parsed config and
     * execute state.
     */
    public PaintingTask paintingTask;

    /**
     * If still active, it is disposed at the start of each load.
     */
    public Disposable loadDisposable;
    public Disposable sectionDisposable;

    /**
     * Must run on a Looper thread, because the Handler binds to it. It must also be the main
     * thread, because loadTask calls setValue right away. A null brief or null title makes the
     * task's title its id.
     */
    public PaintingTaskLoader(Application appContext, String id, PaintingTaskBrief taskBrief) {
        this.appContext = appContext;
        this.taskId = id;

        this.taskBrief = taskBrief;
        String title = null == taskBrief ? null : taskBrief.getTitle();
        this.paintingTask = new PaintingTask(id, null == title ? id : title);

        this.stateLiveData = new MutableLiveData<>();
        this.progressLiveData = new MutableLiveData<>();
        this.handler = new Handler(new ProgressMessageHandler(this));

        loadTask();
    }

    /**
     * Returns true if at least one delete reported success. The config, the SVG outline and the
     * finished image are kept while the id is in executingTaskIds. The finished image is also kept
     * once the task is Done. The contour and PDF outlines are always removed. Previews and
     * executed files go only when deletePreviews is set.
     */
    public static boolean deleteTaskFiles(PaintingTaskLoader loader, boolean deletePreviews) {
        boolean result = false;

        boolean isActive = PaintingTaskState.executingTaskIds.contains(loader.taskId);
        boolean deleted;
        File file;

        // config file
        String str = PaintingTask.Companion.getConfigPath(loader.appContext, loader.taskId);
        if (!isActive && !TextUtils.isEmpty(str)) {
            file = new File(str);
            if (file.exists()) {
                deleted = file.delete();
                result = deleted;
            }
        }

        // outline
        str = PaintingTask.Companion.getContourImagePath(loader.appContext, loader.taskId);
        if (!TextUtils.isEmpty(str)) {
            file = new File(str);
            if (file.exists()) {
                deleted = file.delete();
                result = result || deleted;
            }
        }

        // pdf outline
        str = PaintingTask.Companion.getContourPdfImagePath(loader.appContext, loader.taskId);
        if (!TextUtils.isEmpty(str)) {
            file = new File(str);
            if (file.exists()) {
                deleted = file.delete();
                result = result || deleted;
            }
        }

        // svg outline
        str = PaintingTask.Companion.getContourSvgImagePath(loader.appContext, loader.taskId);
        if (!isActive && !TextUtils.isEmpty(str)) {
            file = new File(str);
            if (file.exists()) {
                deleted = file.delete();
                result = result || deleted;
            }
        }

        // finished image, kept once the painting is done
        boolean hasFinished = null != loader.paintingTask
                && loader.paintingTask.getExecuteStatus() == ExecuteStatus.Done;
        if (!isActive && !hasFinished) {
            str = PaintingTask.Companion.getFinishedImagePath(loader.appContext, loader.taskId);
            if (!TextUtils.isEmpty(str)) {
                file = new File(str);
                if (file.exists()) {
                    deleted = file.delete();
                    result = result || deleted;
                }
            }
        }

        if (deletePreviews) {
            // preview file
            str = PaintingTask.Companion.getPreviewPath(loader.appContext, loader.taskId);
            if (!TextUtils.isEmpty(str)) {
                file = new File(str);
                if (file.exists()) {
                    deleted = file.delete();
                    result = result || deleted;
                }
            }

            // preview with thumbnail
            str = PaintingTask.Companion.getPreviewWithThumbnailPath(loader.appContext, loader.taskId);
            if (!TextUtils.isEmpty(str)) {
                file = new File(str);
                if (file.exists()) {
                    deleted = file.delete();
                    result = result || deleted;
                }
            }

            // delete all executed files
            boolean deleteExecuted = loader.deleteExecutedFiles();
            result = result || deleteExecuted;
        }

        // content zip file
        return loader.deleteContentZip() || result;
    }

    /**
     * The 565 variant is looked at only when the main executed path is non-empty. Returns true if
     * either delete succeeded.
     */
    public final boolean deleteExecutedFiles() {
        boolean result = false;
        String path = PaintingTask.Companion.getExecutedPath(appContext, taskId);
        // executed file
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            boolean deleted = false;
            if (file.exists()) {
                deleted = file.delete();
            }
            result = deleted;

            // executed 565 file
            path = PaintingTask.Companion.getExecuted565Path(appContext, taskId);
            file = new File(path);
            if (file.exists()) {
                boolean deleted565 = file.delete();
                result = result || deleted565;
            }
        }
        return result;
    }

    /**
     * Returns false for an empty path or a missing file; otherwise it returns File.delete's
     * result.
     */
    public final boolean deleteContentZip() {
        String zipPath = PaintingTask.Companion.getContentZipPath(appContext, taskId);
        if (!TextUtils.isEmpty(zipPath)) {
            File file = new File(zipPath);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Static form of setProgress, used from the io lambda and from TaskDownloadListener. postValue
     * may be called from any thread. Several posts made before the main thread runs deliver only
     * the last value.
     */
    public static void postProgress(PaintingTaskLoader loader, int progress) {
        loader.progressLiveData.postValue(progress);
    }

    public final void loadTask() {
        final LoadState loading = LoadState.LOADING;
        final LoadState error = LoadState.ERROR;

        String message = "handleTaskResource, id: " + taskId;

        // Progress is reset before any branch, so every reload starts from zero, including one
        // that fails immediately.
        setProgress(0);

        if (TextUtils.isEmpty(taskId)) {
            this.stateLiveData.setValue(new Resource<>(error, null, "Invalid data"));
            return;
        }

        // An id in executingTaskIds is loaded through ExecutingTaskSource instead of through the
        // download and extract path.
        boolean isExecuting = PaintingTaskState.executingTaskIds.contains(taskId);

        if (isExecuting) {
            // This branch needs the caller-supplied brief and does not look one up.
            if (TextUtils.isEmpty(taskId) || null == taskBrief) {
                this.stateLiveData.setValue(new Resource<>(error, null, "Invalid data"));
                return;
            }

            if (null != loadDisposable && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }

            this.stateLiveData.setValue(new Resource<>(loading, null, null));

            // The source runs on the io scheduler, and TaskResultObserver observes results on the
            // main thread.
            Observable.create(new ExecutingTaskSource(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TaskResultObserver(this));

        } else {
            if (null != loadDisposable && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }

            this.stateLiveData.setValue(new Resource<>(loading, null, null));

            // Runs on an io thread. Observable.create routes anything thrown here to the observer
            // as an error. That includes the IOException from readTaskConfig and the exception
            // from valueOf on an unknown status name.
            Observable.<PaintingTask>create(emitter -> {
                postProgress(PaintingTaskLoader.this, 2);

                PaintingTaskBrief brief = taskBrief;
                if (null == brief) {
                    brief = PaintingTaskHelper.INSTANCE.getTaskBrief(taskId);
                }

                Throwable e;

                // With no brief from the caller or the helper the load fails. Here and below,
                // tryOnError hands the error to RxJavaPlugins when the stream can no longer accept
                // it.
                if (null == brief) {
                    if (!emitter.isDisposed()) {
                        e = new Throwable("Invalid data");
                        if (!emitter.tryOnError(e)) {
                            RxJavaPlugins.onError(e);
                        }
                    }
                    return;
                }

                PaintingTask task = PaintingTaskLoader.this.paintingTask;
                PaintingTaskHelper helper = PaintingTaskHelper.INSTANCE;
                TaskResourceEntity resource = AppDataBase.Companion.getInstance().taskResourceDao().findById(taskId);

                // A missing resource row, or a row whose status is null, counts as None.
                task.setResourceStatus(null == resource
                        ? ResourceStatus.None
                        : ResourceStatus.valueOf(resource.status != null
                        ? resource.status
                        : ResourceStatus.None.name()));

                postProgress(PaintingTaskLoader.this, 3);
                // None means nothing is downloaded yet. downloadResource takes over this emitter,
                // and results then arrive through TaskDownloadListener, so the lambda stops here.
                if (paintingTask.getResourceStatus() == ResourceStatus.None) {
                    downloadResource(emitter);
                    return;

                } else if (paintingTask.getResourceStatus() == ResourceStatus.Downloaded) {

                    // A failed unzip wipes every task file, the zip and the resource record, then
                    // starts the download again from scratch.
                    boolean status = extractContent();
                    if (!status) {
                        deleteTaskFiles(PaintingTaskLoader.this, true);
                        deleteContentZip();

                        helper.deleteTaskResource(taskId);

                        downloadResource(emitter);

                        return;
                    }

                    postProgress(PaintingTaskLoader.this, 60);

                    ResourceStatus resourceStatus = ResourceStatus.Ready;
                    // Registers the task as Ready. A negative row id counts as a failed insert.
                    long rowId = helper.insertTask(brief, resourceStatus);

                    postProgress(PaintingTaskLoader.this, 80);

                    if (rowId < 0) {
                        if (!emitter.isDisposed()) {
                            e = new Throwable("Fail to save database");
                            if (!emitter.tryOnError(e)) {
                                RxJavaPlugins.onError(e);
                            }
                        }
                        return;
                    }

                    // The zip is removed only after both extraction and the insert succeed. The
                    // insert-failure path returns with the zip still on disk.
                    deleteContentZip();

                    PaintingTaskLoader.this.paintingTask.setResourceStatus(resourceStatus);
                }

                // Reached for a freshly extracted Downloaded task and for any status other than
                // None or Downloaded.
                if (!emitter.isDisposed()) {
                    postProgress(PaintingTaskLoader.this, 90);

                    readTaskConfig();

                    // Unlike the direct milestones, 95 goes through the handler with a 100 ms
                    // delay.
                    sendProgressDelayed(95);

                    // A section info status of ERROR after parsing fails the load instead of
                    // emitting the task.
                    if (paintingTask.getSectionInfoStatus() == PaintingTask.Status.ERROR) {
                        if (!emitter.isDisposed()) {
                            e = new Throwable("Fail to prepare painting task");
                            if (!emitter.tryOnError(e)) {
                                RxJavaPlugins.onError(e);
                            }
                        }

                    } else if (!emitter.isDisposed()) {
                        emitter.onNext(PaintingTaskLoader.this.paintingTask);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TaskResultObserver(this));
        }
    }

    /**
     * Checks the brief, the url, free space and the zip path in that order. At the first problem
     * it fails the emitter with a distinct message. It is called on the io thread with the emitter
     * of the current load.
     */
    public final void downloadResource(ObservableEmitter<PaintingTask> emitter) {
        // Shows 22 after 100 ms unless download progress clears it first.
        sendProgressDelayed(22);
        PaintingTaskBrief brief = this.taskBrief;
        if (null == brief) {
            brief = PaintingTaskHelper.INSTANCE.getTaskBrief(taskId);
        }

        Throwable e;
        if (null == brief) {
            if (!emitter.isDisposed()) {
                e = new Throwable("Unknown task");
                if (!emitter.tryOnError(e)) {
                    RxJavaPlugins.onError(e);
                }
            }
            return;
        }

        String url = brief.getUrl();
        if (null == url) {
            if (!emitter.isDisposed()) {
                e = new Throwable("Null url");
                if (!emitter.tryOnError(e)) {
                    RxJavaPlugins.onError(e);
                }
            }
            return;
        }

        // free space of the external files directory, in MB
        Context context = appContext;
        String storagePath = null;
        // getExternalFilesDir returns null when shared storage is unavailable. Free space then
        // counts as 0, and the check below fails.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            storagePath = externalFilesDir.getAbsolutePath();
        }
        long freeSpace;
        if (null == storagePath) {
            freeSpace = 0L;
        } else {
            StatFs statFs = new StatFs(storagePath);
            long blockSize = statFs.getBlockSizeLong();
            // Integer megabytes. For example, 5,000 available blocks of 4,096 bytes make
            // 20,480,000 bytes, and 20,480,000 / 1,048,576 = 19 MB, which passes the 10 MB
            // minimum.
            freeSpace = statFs.getAvailableBlocksLong() * blockSize / 1048576;
        }
        if (freeSpace < 10) {
            if (!emitter.isDisposed()) {
                e = new Throwable("No enough storage");
                if (!emitter.tryOnError(e)) {
                    RxJavaPlugins.onError(e);
                }
            }
            return;
        }

        String zipPath = PaintingTask.Companion.getContentZipPath(appContext, taskId);
        if (TextUtils.isEmpty(zipPath)) {
            if (!emitter.isDisposed()) {
                e = new Throwable("Fail to download");
                if (!emitter.tryOnError(e)) {
                    RxJavaPlugins.onError(e);
                }
            }
            return;
        }

        long startTime = System.currentTimeMillis();

        DownloadManager downloadManager = DownloadManager.INSTANCE;
        String str = taskId;
        TaskDownloadListener taskDownloadListener = new TaskDownloadListener(startTime, this, emitter);
        Request request = new Request(url, zipPath);
        // High priority, and any network type is allowed.
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);

        // The request is not enqueued here. The request, the listener and the task id go to
        // TaskListCallback, which receives the current download list.
        downloadManager.fetch.getDownloads(new TaskListCallback(request, taskDownloadListener, str));
    }

    /**
     * Unpacks the content zip into the task directory. Returns true only if every entry was
     * handled without an IOException, so a missing zip returns false. mkdir creates only the last
     * directory level. A file entry needs its parent to exist already, either the task directory
     * or one made by an earlier directory entry; otherwise FileOutputStream throws and the result
     * is false.
     */
    public final boolean extractContent() {
        String extractDirectory = StoragePaths.getTaskDir(appContext, taskId);
        if (TextUtils.isEmpty(extractDirectory)) {
            return false;
        }

        File extractDirFile = new File(extractDirectory);
        if (!extractDirFile.exists()) {
            extractDirFile.mkdir();
        }

        String zipPath = PaintingTask.Companion.getContentZipPath(appContext, taskId);
        try (FileInputStream fileInputStream = new FileInputStream(zipPath);
             ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream))) {
            ZipEntry zipEntry;
            FileOutputStream fileOutputStream;
            int size;
            byte[] buffer = new byte[1024];
            // Canonical form of the task directory, compared below against each entry's canonical
            // target.
            String extractRoot = extractDirFile.getCanonicalPath();

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();

                // skip entries that would be written outside the extract directory
                if (!new File(extractDirectory + entryName).getCanonicalPath().startsWith(extractRoot)) {
                    // closeEntry discards any unread data of the skipped entry before the next
                    // getNextEntry.
                    zipInputStream.closeEntry();
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    // create directory
                    File directoryFile = new File(extractDirectory + entryName);
                    directoryFile.mkdirs();
                    zipInputStream.closeEntry();
                    continue;
                }

                // create file
                fileOutputStream = new FileOutputStream(extractDirectory + entryName);

                try {
                    // Copies in 1 KB chunks. read returns -1 at the end of this entry's data, not
                    // at the end of the whole zip.
                    while ((size = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, size);
                    }
                } finally {
                    // Closing in finally releases the output file even when a read or write
                    // throws.
                    fileOutputStream.close();
                }
                zipInputStream.closeEntry();
            }

            // Reached once getNextEntry returns null, so an empty zip also counts as success.
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    // read and parse the task config, then restore the execute state
    public final void readTaskConfig() throws IOException {
        // Every line, including the last, is rejoined with a trailing newline. A read failure is
        // logged and rethrown, so the calling stream errors; a close failure is only logged.
        String taskInfo = PaintingTask.Companion.getConfigPath(appContext, taskId);

        File file;
        StringBuilder sb;
        BufferedReader reader = null;
        String str;
        try {
            file = new File(taskInfo);
            sb = new StringBuilder();
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }

        } catch (IOException e) {
            str = "Fail to load from file cache: " + e;
            e.printStackTrace();
            throw e;

        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    str = "Fail to close file cache: " + e;
                    e.printStackTrace();
                }
            }
        }

        taskInfo = sb.toString();
        PaintingTask.Companion.parseTask(paintingTask, taskInfo);

        // No stored execute state gives status None and an empty executed-sections string.
        ExecuteState executeState = AppDataBase.Companion.getInstance().executeStateDao().findById(taskId);
        if (null == executeState) {
            paintingTask.setExecuteStatus(ExecuteStatus.None);
            paintingTask.setExecutedSectionsInfo("");

        } else {
            // valueOf throws for a stored name that ExecuteStatus does not define.
            paintingTask.setExecuteStatus(ExecuteStatus.valueOf(executeState.status));
            paintingTask.setExecutedSectionsInfo(executeState.executedRegions);
        }
    }

    /**
     * Only one delayed milestone is pending at a time: both codes in use, 22 and 95, are cleared
     * before the new one is queued. For example, if 22 is queued and 95 follows within 100 ms,
     * only 95 is delivered.
     */
    public final void sendProgressDelayed(int progress) {
        handler.removeMessages(22);
        handler.removeMessages(95);
        handler.sendEmptyMessageDelayed(progress, 100);
    }

    public final void setProgress(int progress) {
        // Uses postValue, so it may be called from the io thread as well as the main thread.
        this.progressLiveData.postValue(progress);
    }

}

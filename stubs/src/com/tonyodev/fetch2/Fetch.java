/*
 * Stand-in for fetch2 (not served): a small working download manager. Each request is downloaded
 * over HTTP with OkHttp on a background thread into its file; every event reaches the added
 * FetchListeners on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public interface Fetch {
    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch enqueue(Request request, Func<Request> onSuccess, Func<Error> onError);

    Fetch getDownloads(Func<List<Download>> func);

    /** Forgets the download; its file stays. */
    Fetch remove(int id);

    final class Impl implements Fetch {
        private static final Map<String, Impl> INSTANCES = new LinkedHashMap<>();

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final OkHttpClient client = new OkHttpClient();
        private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
        private final Map<Integer, Item> downloads = Collections.synchronizedMap(new LinkedHashMap<>());

        public static synchronized Fetch getInstance(FetchConfiguration configuration) {
            Impl fetch = INSTANCES.get(configuration.namespace);
            if (fetch == null) {
                fetch = new Impl();
                INSTANCES.put(configuration.namespace, fetch);
            }
            return fetch;
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> onSuccess, Func<Error> onError) {
            Item item = new Item(request);
            downloads.put(item.getId(), item);
            mainHandler.post(() -> {
                if (onSuccess != null) {
                    onSuccess.call(request);
                }
                for (FetchListener listener : listeners) {
                    listener.onAdded(item);
                    // Here waitingOnNetwork is always false and onWaitingNetwork is never sent,
                    // whereas fetch2 reports both when the network is unavailable.
                    listener.onQueued(item, false);
                }
            });
            executor.execute(() -> download(item));
            return this;
        }

        @Override
        public Fetch getDownloads(Func<List<Download>> func) {
            List<Download> list;
            synchronized (downloads) {
                list = new ArrayList<>(downloads.values());
            }
            mainHandler.post(() -> func.call(list));
            return this;
        }

        @Override
        public Fetch remove(int id) {
            Item item = downloads.remove(id);
            if (item != null) {
                item.status = Status.REMOVED;
                mainHandler.post(() -> {
                    for (FetchListener listener : listeners) {
                        listener.onRemoved(item);
                    }
                });
            }
            return this;
        }

        private void download(Item item) {
            item.status = Status.DOWNLOADING;
            // This stub reports a single block and never sends onDownloadBlockUpdated, unlike
            // fetch2, which updates listeners as blocks advance.
            post(listener -> listener.onStarted(item, Collections.singletonList(item), 1));
            try (Response response = client.newCall(new okhttp3.Request.Builder().url(item.getUrl()).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    fail(item, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                    return;
                }
                File file = new File(item.getFile());
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        item.downloaded += read;
                        int progress = total > 0 ? (int) (item.downloaded * 100 / total) : -1;
                        if (progress != item.progress) {
                            item.progress = progress;
                            // Unlike fetch2, which passes a measured remaining time and download
                            // speed to onProgress, this stub always passes -1 and 0.
                            post(listener -> listener.onProgress(item, -1L, 0L));
                        }
                    }
                }
                item.progress = 100;
                item.status = Status.COMPLETED;
                post(listener -> listener.onCompleted(item));
            } catch (IOException e) {
                fail(item, Error.UNKNOWN_IO_ERROR, e);
            }
        }

        private void fail(Item item, Error error, Throwable throwable) {
            item.status = Status.FAILED;
            post(listener -> listener.onError(item, error, throwable));
        }

        private void post(ListenerCall call) {
            mainHandler.post(() -> {
                for (FetchListener listener : listeners) {
                    call.run(listener);
                }
            });
        }

        private interface ListenerCall {
            void run(FetchListener listener);
        }

        private static final class Item implements Download, DownloadBlock {
            private final Request request;
            volatile Status status = Status.QUEUED;
            volatile int progress = -1;
            volatile long downloaded;

            Item(Request request) {
                this.request = request;
            }

            @Override
            public int getId() {
                return request.getId();
            }

            @Override
            public String getUrl() {
                return request.getUrl();
            }

            @Override
            public String getFile() {
                return request.getFile();
            }

            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public int getProgress() {
                return progress;
            }

            @Override
            public long getDownloadedBytes() {
                return downloaded;
            }
        }
    }
}

package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replacement of OkServer 2.x's DownloadTask (com.lzy.net:okserver is not served): one download.
 * start() transfers the url on a background thread into OkDownload's folder, resuming a partial
 * file with a Range header (from 0 when the server answers the whole file); pause() stops the
 * transfer; remove() drops the task, its record and optionally its file. The progress is changed
 * and saved through DownloadManager on the main thread, where the listeners are called.
 */
public class DownloadTask {

    private static final long UPDATE_INTERVAL_MS = 300;

    public Progress progress;

    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** The running transfer, if any. */
    private Runner runner;

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.status = Progress.NONE;
    }

    /** A task for a stored record; a record left waiting or loading by an earlier run is paused. */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public void register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.fileName == null) {
            progress.fileName = String.valueOf(progress.url.hashCode());
        }
        progress.filePath = new File(OkDownload.getInstance().getFolder(), progress.fileName).getPath();
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        for (DownloadListener listener : new ArrayList<>(listeners.values())) {
            listener.onStart(progress);
        }
        runner = new Runner(progress.url, new File(progress.filePath));
        OkDownload.getInstance().getExecutor().execute(runner);
    }

    public void pause() {
        if (runner != null) {
            runner.cancel();
            runner = null;
        }
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        progress.status = Progress.PAUSE;
        if (!isCurrent()) return;
        save();
        for (DownloadListener listener : new ArrayList<>(listeners.values())) {
            listener.onProgress(progress);
        }
    }

    public void remove(boolean deleteFile) {
        pause();
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().getTaskMap().remove(progress.tag);
        for (DownloadListener listener : new ArrayList<>(listeners.values())) {
            listener.onRemove(progress);
        }
        listeners.clear();
    }

    private boolean isCurrent() {
        return OkDownload.getInstance().getTaskMap().get(progress.tag) == this;
    }

    /**
     * Applies an update of the transfer on the main thread, unless the transfer was stopped. The
     * sizes are kept as they were when the transfer failed before the server answered.
     */
    private void update(final Runner from, final boolean sized, final long currentSize, final long totalSize,
                        final int status, final Throwable exception) {
        OkGo.getInstance().postOnMain(() -> {
            if (from != runner || !isCurrent()) return;
            if (sized) {
                progress.currentSize = currentSize;
                progress.totalSize = totalSize;
                progress.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
            }
            progress.status = status;
            progress.exception = exception;
            if (status == Progress.FINISH || status == Progress.ERROR) runner = null;
            save();
            for (DownloadListener listener : new ArrayList<>(listeners.values())) {
                listener.onProgress(progress);
                if (status == Progress.FINISH) {
                    listener.onFinish(new File(progress.filePath), progress);
                } else if (status == Progress.ERROR) {
                    listener.onError(progress);
                }
            }
        });
    }

    /** One transfer on a background thread. */
    private class Runner implements Runnable {

        private final String url;
        private final File file;
        private volatile boolean cancelled;
        private volatile Call call;

        Runner(String url, File file) {
            this.url = url;
            this.file = file;
        }

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) c.cancel();
        }

        @Override
        public void run() {
            if (cancelled) return;
            boolean sized = false;
            long current = 0;
            long total = 0;
            InputStream in = null;
            FileOutputStream out = null;
            Response response = null;
            try {
                file.getParentFile().mkdirs();
                long offset = file.exists() ? file.length() : 0;
                okhttp3.Request request = OkGo.<File>get(url).generateRequest();
                if (offset > 0) {
                    request = request.newBuilder().header("Range", "bytes=" + offset + "-").build();
                }
                call = OkGo.getInstance().getOkHttpClient().newCall(request);
                if (cancelled) return;
                response = call.execute();
                if (offset > 0 && response.code() == 416) {
                    // the partial file is not a prefix the server can continue: start again from 0
                    response.close();
                    offset = 0;
                    call = OkGo.getInstance().getOkHttpClient().newCall(OkGo.<File>get(url).generateRequest());
                    if (cancelled) return;
                    response = call.execute();
                }
                if (!response.isSuccessful()) throw new HttpException(response);
                boolean append = offset > 0 && response.code() == 206;
                current = append ? offset : 0;
                ResponseBody body = response.body();
                long length = body.contentLength();
                total = length >= 0 ? current + length : -1;
                sized = true;
                update(this, true, current, total, Progress.LOADING, null);

                in = body.byteStream();
                out = new FileOutputStream(file, append);
                byte[] buffer = new byte[8192];
                long lastTime = System.nanoTime() / 1000000;
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.nanoTime() / 1000000;
                    if (now - lastTime >= UPDATE_INTERVAL_MS) {
                        update(this, true, current, total, Progress.LOADING, null);
                        lastTime = now;
                    }
                }
                out.close();
                if (cancelled) return;
                update(this, true, current, current, Progress.FINISH, null);
            } catch (Throwable e) {
                if (!cancelled) update(this, sized, current, total, Progress.ERROR, e);
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
                IOUtils.closeQuietly(response);
            }
        }
    }
}

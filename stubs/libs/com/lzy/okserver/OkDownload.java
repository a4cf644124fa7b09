package com.lzy.okserver;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement of OkServer 2.x's OkDownload (com.lzy.net:okserver is not served): the download
 * tasks by tag. Tasks download over OkHttp on a pool of three background threads into the folder
 * "download" of the application's files dir; their records are kept by OkGo's DownloadManager.
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "OkDownload");
        thread.setDaemon(true);
        return thread;
    });
    /** The application the tasks belong to; a new one (a new run of the app) starts a new map. */
    private Context context;

    public static OkDownload getInstance() {
        Context current = OkGo.getInstance().getContext();
        if (INSTANCE.context != current) {
            List<DownloadTask> oldTasks = new ArrayList<>(INSTANCE.taskMap.values());
            INSTANCE.taskMap.clear();
            INSTANCE.context = current;
            for (DownloadTask task : oldTasks) {
                task.pause();
            }
        }
        return INSTANCE;
    }

    /** The task of this tag, made from the request if there is none yet. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        Map<String, DownloadTask> map = getInstance().taskMap;
        DownloadTask task = map.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            map.put(tag, task);
        }
        return task;
    }

    /** The tasks of these stored records, made for the records that have none yet. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        Map<String, DownloadTask> map = getInstance().taskMap;
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = map.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                map.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public File getFolder() {
        return new File(OkGo.getInstance().getContext().getFilesDir(), "download");
    }
}

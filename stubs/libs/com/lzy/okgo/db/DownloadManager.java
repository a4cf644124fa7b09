package com.lzy.okgo.db;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Replacement of OkGo 3.x's DownloadManager (com.lzy.net:okgo is not served; the original keeps a
 * SQLite table): the download records (Progress by tag), kept as one Java-serialized file in the
 * application's files dir so they survive a restart of the app.
 */
public class DownloadManager {

    private static final String FILE_NAME = "okgo_download_progress.ser";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private File storeFile;
    private LinkedHashMap<String, Progress> records;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized Progress get(String tag) {
        return load().get(tag);
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(load().values());
    }

    public synchronized List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : load().values()) {
            if (progress.status != Progress.FINISH) list.add(progress);
        }
        return list;
    }

    public synchronized List<Progress> getFinished() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : load().values()) {
            if (progress.status == Progress.FINISH) list.add(progress);
        }
        return list;
    }

    /** Stores the record under its tag (replacing an older one) and writes the file. */
    public synchronized void replace(Progress progress) {
        load().put(progress.tag, progress);
        write();
    }

    public synchronized void delete(String tag) {
        if (load().remove(tag) != null) write();
    }

    /** The records of the current application's files dir, read from the file on first use. */
    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Progress> load() {
        File file = new File(OkGo.getInstance().getContext().getFilesDir(), FILE_NAME);
        if (records == null || !file.equals(storeFile)) {
            storeFile = file;
            records = new LinkedHashMap<>();
            if (file.exists()) {
                ObjectInputStream in = null;
                try {
                    in = new ObjectInputStream(new FileInputStream(file));
                    records = (LinkedHashMap<String, Progress>) in.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(in);
                }
            }
        }
        return records;
    }

    private void write() {
        File tmp = new File(storeFile.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            storeFile.getParentFile().mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(records);
            out.close();
            out = null;
            if (!tmp.renameTo(storeFile)) {
                throw new IOException("cannot rename " + tmp + " to " + storeFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}

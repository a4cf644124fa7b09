package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Replacement of OkGo 3.x's Progress (com.lzy.net:okgo is not served): the state of one download
 * (tag, url, file, sizes, status, extra1), kept by DownloadManager across restarts.
 */
public class Progress implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public int status;
    public Serializable extra1;
    public transient Throwable exception;
}

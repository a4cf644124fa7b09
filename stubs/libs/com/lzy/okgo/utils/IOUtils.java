package com.lzy.okgo.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Replacement of OkGo 3.x's IOUtils (com.lzy.net:okgo is not served): closes a stream, ignoring
 * the error of closing.
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

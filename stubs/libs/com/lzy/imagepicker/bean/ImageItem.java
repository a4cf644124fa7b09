package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Replacement of ImagePicker 0.6.x's ImageItem (com.lzy.widget:imagepicker is not served): one
 * picked image, passed between the screens as a Serializable intent extra.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** File name. */
    public String name;
    /** Absolute path of the file. */
    public String path;
    /** Size of the file in bytes. */
    public long size;
    /** Width in pixels. */
    public int width;
    /** Height in pixels. */
    public int height;
    /** MIME type, e.g. image/jpeg. */
    public String mimeType;

    public ImageItem() {
    }
}

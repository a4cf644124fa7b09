package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Replacement of ImagePicker 0.6.x's ImageLoader (com.lzy.widget:imagepicker is not served): how
 * the picker screens show an image; the app supplies one (misc/GlideImageLoader).
 */
public interface ImageLoader {

    /** Shows a grid thumbnail of the image at path. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Shows the image at path in the full-size preview. */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}

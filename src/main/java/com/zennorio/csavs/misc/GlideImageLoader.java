/*
 * Adapts the image picker's ImageLoader interface to Glide. Both display methods load a path into
 * an ImageView, turning local paths into file URIs and passing other strings to Glide unchanged.
 * Width and height are ignored.
 */
package com.zennorio.csavs.misc;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zennorio.csavs.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions();
        // Full display shows the default drawable while loading and on error, and caches with
        // DiskCacheStrategy.ALL; the preview only sets a placeholder.
        options.error(R.drawable.ic_default_image);
        options.placeholder(R.drawable.ic_default_image);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(activity)
                .load(isLocalFile(path) ? (Object) Uri.fromFile(new File(path)) : (Object) path)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_image);

        Glide.with(activity)
                .load(isLocalFile(path) ? (Object) Uri.fromFile(new File(path)) : (Object) path)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }

    private boolean isLocalFile(String path) {
        return !path.startsWith("http");
    }
}

package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Replacement of Banner 1.4.x's ImageLoader (com.youth.banner:banner 1.x is not served; the served
 * 2.x has another API): how a banner page shows its image; the app subclasses it.
 */
public abstract class ImageLoader {

    /** Shows path (one element of the list given to Banner.setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

/*
 * Replacement for youth Banner's ImageLoader (com.youth.banner.loader): the app's GlideImageLoader
 * extends it to fill each page's ImageView from the path given to Banner.setImages.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

package com.dormenia.jptz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

/**
 * Every image of the app goes through Glide. The server's images (api/image…) need the login
 * token, so those loads carry the x-auth-token header; banners load the path as given.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public static void dispalyImageDefault(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The splash ad: from Glide's disk cache when an earlier start fetched it, else fetched now. */
    public static void displayImageFromCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
    }

    public static void displayImageFromLocal(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /** placeholder is a drawable shown while loading and on failure; 0 for none. */
    public static void displayImageWithHeader(Context context, String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(withToken(url)).apply(options).into(imageView);
    }

    /** Into the view's bitmap, not as Glide's view target: the callers tag these views with their server path. */
    public static void setImageBitmapFromUrlWithHeader(Context context, String url, final ImageView imageView) {
        Glide.with(context).asBitmap().load(withToken(url)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });
    }

    private static GlideUrl withToken(String url) {
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("x-auth-token", Hawk.get("x-auth-token", "")).build());
    }
}

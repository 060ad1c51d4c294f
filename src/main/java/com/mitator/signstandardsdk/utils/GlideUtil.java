/*
 * Holds placeholder and error drawable ids in static fields shared by all callers, and loads an
 * image from a local file path into an ImageView with Glide.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideUtil {
    private static final String TAG = "GlideUtil";
    /**
     * 设置加载中展示的占位图
     */
    private static int mPlaceholderDrawable ;
    /**
     * 错误时显示的图片
     */
    private static int mErrorDrawable;

    public static void setPlaceholderDrawable(int placeholderDrawable) {
        mPlaceholderDrawable = placeholderDrawable;
    }

    /**
     * 获取加载中展示的占位图
     */
    private static int getPlaceholderDrawable() {

        return mPlaceholderDrawable;
    }


    public static int getErrorDrawable() {
        return mErrorDrawable;
    }

    public static void setErrorDrawable(int errorDrawable) {
        mErrorDrawable = errorDrawable;
    }

    public static void loadImageHead(Context context, String url, final ImageView imageView) {

    }

    /**
     * 通过本地路径加载图片
     */
    public static void loadFileImage(Context context,String path ,ImageView imageView){
        // The path is wrapped in a File, so it must be a filesystem path, not a URL. The stored
        // placeholder and error drawables are not applied here.
        Glide.with(context).load(new File(path)).into(imageView);
    }

}

/*
 * Loads remote images with Glide and attaches per-request headers to each URL. The placeholder
 * resource id and the error drawable are static, so one setter call affects every later loadImage
 * that targets an ImageView. Both loadImage overloads build the URL through addheaderUrl, which
 * creates a fresh timestamp and token for each call.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mitator.signstandardsdk.utils.security.Security;

import java.util.UUID;

public class ImageLoadUtil {

    /**
     * 设置加载中展示的占位图
     */
    private static int mPlaceholderDrawable ;
    /**
     * 错误时显示的图片
     */
    private static Drawable mErrorDrawable;


    public static void setErrorDrawable(Drawable errorDrawable) {
        mErrorDrawable = errorDrawable;
    }

    public static void setPlaceholderDrawable(int placeholderDrawable) {
        mPlaceholderDrawable = placeholderDrawable;
    }

    public static void loadImage(Context context, String url, ImageView imageView, RequestListener requestListener) {
        // A Request left in the view's tag is cleared through Glide before the tag is reset to
        // null and the new load starts.
        if (imageView.getTag() instanceof Request) {
            Glide.with(context).clear(imageView);
        }
        imageView.setTag(null);
        // Placeholder and error come from the static fields, and dontAnimate turns off the
        // transition when the image appears.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(mPlaceholderDrawable)
                .error(mErrorDrawable)
                .dontAnimate();

        Glide.with(context).load(addheaderUrl(url)).listener(requestListener).apply(requestOptions).into(imageView);
    }
    /**
     * Loads into a custom target with no options, so no placeholder, error drawable or listener is
     * applied.
     */
    public static void loadImage(Context context, String url, SimpleTarget simpleTarget) {

        Glide.with(context).load(addheaderUrl(url)).into(simpleTarget);
    }

    public static void clear(Context context){
        Glide.get(context).clearMemory();
    }

    /**
     * Returns null for a null or empty url, which Glide then handles as a null model.
     */
    private static GlideUrl addheaderUrl(String url) {
        GlideUrl glideUrl = null;
        if (TextUtils.isEmpty(url)) {
            return glideUrl;
        } else {

            // The timestamp header is a random UUID and the current milliseconds joined by "-".
            // For example, time 1234 gives "<uuid>-1234". The access token is Security.getMD5Value
            // of that exact string, so the two headers always belong together.
            String uuid = UUID.randomUUID().toString();
            long time = System.currentTimeMillis();
            String requestTime = String.format("%1$s-%2$d", uuid, time);
            String access_token = Security.getMD5Value(requestTime);

            // LazyHeaders attaches the fixed os and version headers plus the per-call timestamp
            // and token to this one request.
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("os", "android")
                    .addHeader("version", "1.0")
                    .addHeader("timestamp", requestTime)
                    .addHeader("access_token", access_token)
                    .build());
        }
        return glideUrl;
    }
}

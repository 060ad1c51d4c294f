/*
 * Supplies the OkHttp builder used by the video Retrofit client. A single instance is created
 * lazily, and its constructor adds a headers-level logger followed by an interceptor. That
 * interceptor stamps each request with a system code, a timestamp, a token computed by
 * Security.getMD5Value from that timestamp, and a JSON content type.
 */
package com.mitator.videolib.http.okhttp;

import android.util.Log;

import com.mitator.frame4open.utils.security.Security;
import com.mitator.videolib.call.VideoEngineImpl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class VideoOkhttpClient {

    private static VideoOkhttpClient mInstance;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private HeaderInterceptor mHeaderInterceptor;


    /**
     * Static and reassigned by every constructor call, so a second new VideoOkhttpClient()
     * replaces the builder that getClientBuilder returns.
     */
    private static OkHttpClient.Builder mClientBuilder;

    synchronized public static VideoOkhttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new VideoOkhttpClient();
        }
        return mInstance;
    }

    /**
     * Creates the instance when it is missing, so the returned builder is never null.
     */
    public static OkHttpClient.Builder getClientBuilder() {
        if (mInstance == null) {
            mInstance = new VideoOkhttpClient();
        }
        return mClientBuilder;
    }

    /**
     * initInterceptor must run before the builder adds interceptors; otherwise both fields would
     * still be null when added.
     */
    public VideoOkhttpClient() {
        initInterceptor();

        mClientBuilder = new OkHttpClient.Builder();

        // Application interceptors run in the order they are added, so the logger sees the request
        // before the header interceptor adds its headers.
        mClientBuilder.addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(mHeaderInterceptor);
    }

    private void initInterceptor() {
        mHeaderInterceptor = new HeaderInterceptor();
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Log.i("OkHttp", s);
            }
        });
        // request bodies carry credentials, so they are not logged
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
    }

    /**
     * Static nested class, so it holds no reference to the outer client and reads the system code
     * afresh for every request.
     */
    static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // A single timestamp feeds both time_stamp and access_token, so the two headers always
            // match each other.
            long currentTimeMillis = System.currentTimeMillis();
            Request originalRequest = chain.request();
            // addHeader appends rather than replaces, so a header already on the request stays
            // next to the new value.
            Request compressedRequest = originalRequest.newBuilder()
                    .addHeader("request_sys", VideoEngineImpl.getInstance().getSysCode())
                    .addHeader("time_stamp", currentTimeMillis + "")
                    .addHeader("access_token", Security.getMD5Value(currentTimeMillis))
                    .addHeader("content-type", "application/json")
                    .build();
            return chain.proceed(compressedRequest);
        }
    }
}

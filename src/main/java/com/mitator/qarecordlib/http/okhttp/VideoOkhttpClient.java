/*
 * Builds the shared OkHttp client builder for the video service. The first getInstance or
 * getClientBuilder call runs the constructor, which creates the interceptors and stores a new
 * static builder; RemoteVideoClient reads that builder. Requests pass a body-level logging
 * interceptor whose logger discards its output, then the header interceptor.
 */
package com.mitator.qarecordlib.http.okhttp;

import com.mitator.frame4open.utils.security.Security;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 视频所对应的okhttp网络构建类
 */
public class VideoOkhttpClient {

    private static VideoOkhttpClient mInstance;
    private static OkHttpClient.Builder mClientBuilder;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private HeaderInterceptor mHeaderInterceptor;


    public static synchronized VideoOkhttpClient getInstance() {
        if (null == mInstance) {
            mInstance = new VideoOkhttpClient();
        }
        return mInstance;
    }

    /**
     * Creating the instance first is what assigns mClientBuilder; without it this would return
     * null.
     */
    public static OkHttpClient.Builder getClientBuilder() {
        if (null == mInstance) {
            mInstance = new VideoOkhttpClient();
        }
        return mClientBuilder;
    }

    /**
     * The constructor is public, and each call replaces the static builder. After a second
     * instance is created, getClientBuilder returns the newer builder.
     */
    public VideoOkhttpClient() {

        initInterceptor();
        mClientBuilder = new OkHttpClient.Builder();
        mClientBuilder
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(mHeaderInterceptor);

    }

    /**
     * 初始化拦截器
     */
    private void initInterceptor() {
        mHeaderInterceptor = new HeaderInterceptor();
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    }

    /*****调试时请查看Header是否正确*****/
    static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // One timestamp feeds both time_stamp and access_token, so the token is
            // Security.getMD5Value of exactly the time sent alongside it.
            long time_stamp = System.currentTimeMillis();
            Request originalRequest = chain.request();
            Request compressedRequest = originalRequest.newBuilder()
                    .addHeader("request_sys", "androidsdk")
                    .addHeader("time_stamp", time_stamp + "")
                    .addHeader("access_token", Security.getMD5Value(time_stamp))
                    .addHeader("content-type", "application/json")
                    .build();
            return chain.proceed(compressedRequest);
        }
    }
}

/*
 * Builds the OkHttp client builder for the token request, with 20-second timeouts, header-level
 * logging and one interceptor. That interceptor adds an appid header AES-encrypted with fixed key
 * and IV strings, and replaces the response body with its decrypted text, or the raw text when
 * decryption fails. One instance is cached, but any construction replaces the static builder.
 */
package com.mitator.frame4open.http.okhttp;

import android.util.Log;

import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.utils.security.AESUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class TokenOkhttpClient {

    private static OkHttpClient.Builder mClientBuilder;
    //自定义消息拦截器
    private HeaderInterceptor mHeaderInterceptor;
    //日志拦截器
    private HttpLoggingInterceptor mHttpLoggingInterceptor;

    /**
     * Both accessors create this lazily. mClientBuilder changes only when the constructor runs
     * again.
     */
    private static TokenOkhttpClient mInstance;

    public synchronized static TokenOkhttpClient getInstance() {
        if (mInstance == null)
            mInstance = new TokenOkhttpClient();
        return mInstance;

    }

    /**
     * Returns the same static builder on every call after the first, so settings a caller adds to
     * it persist for later callers.
     */
    public static OkHttpClient.Builder getClientBuilder() {
        if (mInstance == null) {
            mInstance = new TokenOkhttpClient();
        }
        return mClientBuilder;
    }


    public TokenOkhttpClient() {
        //初始化拦截器
        initInterceptor();
        //初始化okhttp
        mClientBuilder = new OkHttpClient.Builder();
        // 设置超时
        mClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        mClientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        //添加拦截器
        mClientBuilder.addInterceptor(mHttpLoggingInterceptor)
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
                Log.i("http token", message);
            }
        });
        // 响应体含解密后的token，不记录
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
    }

    /**
     * 自定义消息头拦截器
     */
    static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //加密appid请求头
            String header_appid = null;
            try {
                // These are the same fixed key and IV strings that MyGsonResponseBodyConverter
                // uses for token bodies. On failure header_appid stays null.
                header_appid = AESUtils.aesEncipherString(AESUtils.getKey("YOUR_AES_KEY_16B"), AESUtils.getIv("YOUR_AES_IV_0016"), HttpConst.APPID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Request originalRequest = chain.request();
            Request compressedRequest = originalRequest.newBuilder()
                    .addHeader("appid",header_appid)
                    .build();
            //解密返回表单
            Response response = chain.proceed(compressedRequest);
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, so a rebuilt body with the same media type is returned.
            String content = response.body().string();
            String str = content;
            try {
                // If decryption throws, str keeps the raw content.
                str = AESUtils.decryptString(AESUtils.getKey("YOUR_AES_KEY_16B"),AESUtils.getIv("YOUR_AES_IV_0016"),content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Response response1 = response.newBuilder()
                    .body(ResponseBody.create(mediaType, str))
                    .build();
            return response1;

        }
    }

}

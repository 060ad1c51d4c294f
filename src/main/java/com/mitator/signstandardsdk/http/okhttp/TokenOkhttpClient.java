/*
 * Builds the OkHttp client builder used for token requests, with 20-second timeouts, header-level
 * logging and one interceptor. That interceptor adds an encrypted appid header and decrypts the
 * response body. It derives its key and IV from fixed strings rather than a token, so it can run
 * before any token exists.
 */
package com.mitator.signstandardsdk.http.okhttp;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.HttpLoggingInterceptor;
import com.mitator.signstandardsdk.utils.AESUtils;
import com.mitator.signstandardsdk.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TokenOkhttpClient {
    /**
     * Static and reassigned by the constructor, so it always refers to the builder of the most
     * recently created instance; calling the public constructor directly replaces it.
     */
    private static OkHttpClient.Builder mClientBuilder;

    private static TokenOkhttpClient mInstance;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    //头
    private HeaderInterceptor mHeaderInterceptor;

    /**
     * Synchronized, unlike getClientBuilder, which runs the same lazy check without a lock;
     * whichever call creates the instance first sets the static builder.
     */
    public synchronized static TokenOkhttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new TokenOkhttpClient();
        }
        return mInstance;
    }

    public static OkHttpClient.Builder getClientBuilder() {

        if (mInstance == null) {
            mInstance = new TokenOkhttpClient();
        }
        return mClientBuilder;
    }

    /**
     * 初始化
     */
    public TokenOkhttpClient() {

        initInterceptor();

        mClientBuilder = new OkHttpClient.Builder();

        //设置超时
        mClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        mClientBuilder.writeTimeout(20, TimeUnit.SECONDS);

        // Logging is added first, so it sees the request before the appid header is added and the
        // response after decryption.
        mClientBuilder
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(mHeaderInterceptor);

    }

    private void initInterceptor() {

        mHeaderInterceptor = new HeaderInterceptor();

        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.loge("http token", message);
            }
        });
        // Bodies carry the access token, so only headers are logged
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

    }

    static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String appid = null;
            try {
                appid = AESUtils.aesEncipherString(AESUtils.getKey("AES_KEY_PLACEHOLDER"), AESUtils.getIv("AES_IV_PLACEHOLDER"), Base.APPID);
            }catch (Exception e) {
                e.printStackTrace();
            }
            Request originalRequest = chain.request();

            //添加请求头信息
            Request compressedRequest = originalRequest.newBuilder()
                    .addHeader("appid",appid)
                    .build();
            Response response = chain.proceed(compressedRequest);
            MediaType mediaType = response.body().contentType();
            // string() consumes and closes the body, which is why a fresh body is created from the
            // result below.
            String content = response.body().string();
            String result = content;
            try {
                // If decryption fails, result keeps the raw content, so the caller gets the
                // unmodified server text rather than an error.
                result = AESUtils.decryptString(AESUtils.getKey("AES_KEY_PLACEHOLDER"), AESUtils.getIv("AES_IV_PLACEHOLDER"), content);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return response.newBuilder().body(
                    ResponseBody.create(mediaType, result))
                    .build();
        }
    }
}

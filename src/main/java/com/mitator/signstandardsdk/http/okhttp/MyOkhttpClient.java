/*
 * Builds the shared OkHttp client builder for the SDK's business calls and installs interceptors
 * that authenticate, sign and encrypt each request, then decrypt each response. For every request
 * HeaderInterceptor fetches a fresh token and adds accesstoken, appid and cm headers.
 * SingInterceptor then reads that accesstoken header back, replaces the form with one encrypted
 * body field and decrypts the reply. Both interceptors build the same JSON of requestInfo plus
 * decoded form fields, so the cm digest covers the plaintext that gets encrypted.
 */
package com.mitator.signstandardsdk.http.okhttp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.HttpLoggingInterceptor;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.http.method.TokenMethod;
import com.mitator.signstandardsdk.utils.AESUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.codec.digest.DigestUtils;

public class MyOkhttpClient {
    private static OkHttpClient.Builder mClientBuilder;

    private static MyOkhttpClient mInstance;
    private static long mTime;
    private static final String TAG = "MyOkhttpClient";
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    //头
    private HeaderInterceptor mHeaderInterceptor;
    // 签名
    private SingInterceptor mSingInterceptor;

    /**
     * The first call runs the constructor, which assigns the static builder; later calls return
     * that same builder, so settings one caller adds affect every client built from it. The null
     * check is not synchronized.
     */
    public static OkHttpClient.Builder getClientBuilder() {

        if (mInstance == null) {
            mInstance = new MyOkhttpClient();
        }
        return mClientBuilder;
    }

    /**
     * 初始化
     */
    public MyOkhttpClient() {

        mTime = System.currentTimeMillis();
        initInterceptor();

        mClientBuilder = new OkHttpClient.Builder();

        //设置超时
        mClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        mClientBuilder.writeTimeout(30, TimeUnit.SECONDS);

        // Application interceptors run in insertion order, so logging sees the request before
        // headers and encryption are added and the response after decryption. HeaderInterceptor
        // must come before SingInterceptor, which reads the accesstoken header the former sets.
        mClientBuilder
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(mHeaderInterceptor)
                .addInterceptor(mSingInterceptor);

    }

    private void initInterceptor() {

        mSingInterceptor = new SingInterceptor();

        mHeaderInterceptor = new HeaderInterceptor();

        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

            }
        });
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }


    /**
     * 添加公共参数拦截器
     */
    static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Blocking token fetch for every request; a failed fetch becomes the empty string,
            // which SingInterceptor later treats as a missing token.
            String accesstoken = TokenMethod.getToken();
            if (accesstoken == null) accesstoken = "";
            String appid = null;
            try {
                appid = AESUtils.aesEncipherString(AESUtils.getKey(accesstoken), AESUtils.getIv(accesstoken), Base.APPID);
            }catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();

            // Requests must carry a FormBody or no body; any other body type makes this cast throw
            // ClassCastException.
            FormBody body = (FormBody) originalRequest.body();

            jsonObject.put("requestInfo", Base.getRequestInfo());

            if (body!= null && body.size() > 0) {
                for (int i = 0; i < body.size(); i++) {
                    // Values are URL-decoded into plain text, so an encoded a%20b is stored as a
                    // b, and the digest covers the decoded values.
                    jsonObject.put(body.encodedName(i),  URLDecoder.decode(body.encodedValue(i)));

                }
            }
            //添加请求头信息
            Request compressedRequest = originalRequest.newBuilder()
                    .addHeader("accesstoken", accesstoken)
                    .addHeader("appid",appid)
                    .addHeader("cm", DigestUtils.md5Hex(jsonObject.toString()))
                    .build();
            return chain.proceed(compressedRequest);

        }
    }


    class SingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            //token
            Request oldRequest = chain.request();
            String accesstoken = oldRequest.header("accesstoken");

            // An empty token still sends the original request, but the reply body is closed and
            // replaced with a JSON HttpResult of code -1, so callers get an error result instead
            // of the server's response.
            if (TextUtils.isEmpty(accesstoken)) {
                Response originalResponse = chain.proceed(oldRequest);
                MediaType mediaType = originalResponse.body()
                        .contentType();
                originalResponse.body().close();
                HttpResult<Object,Object> httpResult = new HttpResult<>();
                httpResult.setCode(-1);
                httpResult.setMsg("token错误，请检查授权");
                return originalResponse.newBuilder().body(
                        ResponseBody.create(mediaType,JSON.toJSONString(httpResult)))
                        .build();
            }else {
                JSONObject jsonObject = new JSONObject();
                FormBody body = (FormBody) oldRequest.body();
                jsonObject.put("requestInfo", Base.getRequestInfo());
                if (body!= null && body.size() > 0) {
                    for (int i = 0; i < body.size(); i++) {
                        jsonObject.put(body.encodedName(i),  URLDecoder.decode(body.encodedValue(i)));
                    }
                }
                String body_value = null;
                try {
                    // The key is derived from the token and the IV from the APPID; the same pair
                    // decrypts the reply below.
                    body_value = AESUtils.aesEncipherString(AESUtils.getKey(accesstoken), AESUtils.getIv(Base.APPID), jsonObject.toString());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                FormBody.Builder newFormBody = new FormBody.Builder();
                // The server receives a single form field named body holding the encrypted JSON,
                // and the original fields travel only inside it.
                newFormBody.add("body", body_value);
                Request newRequest;
                newRequest = oldRequest.newBuilder().url(oldRequest.url())
                        .method(oldRequest.method(), newFormBody.build())
                        .build();
                Response originalResponse = chain.proceed(newRequest);
                MediaType mediaType = originalResponse.body()
                        .contentType();
                // string() reads and closes the body, so the response is rebuilt with a new body;
                // if decryption throws, the raw content is passed through unchanged.
                String content = originalResponse.body().string();
                String result = null;
                try {
                    result = AESUtils.decryptString(AESUtils.getKey(accesstoken), AESUtils.getIv(Base.APPID), content);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return originalResponse.newBuilder().body(
                        ResponseBody.create(mediaType, result != null ? result : content))
                        .build();

            }
        }
    }
}

/*
 * Builds the OkHttp client builder for API calls, with 20-second timeouts and logging, header and
 * signing interceptors. The header interceptor fetches a token for each request. It either marks
 * the request with a tempToken header holding the token call's code, or adds the accesstoken, an
 * encrypted appid, a timestamp and an MD5 of the form fields. The signing interceptor then either
 * replaces the response with a HttpResult carrying that code, or encrypts the form into one field
 * and decrypts the response text.
 */
package com.mitator.frame4open.http.okhttp;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.bean.Token;
import com.mitator.frame4open.http.method.TokenMethod;
import com.mitator.frame4open.utils.security.AESUtils;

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
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.codec.digest.DigestUtils;

public class MyOkhttpClient {
    private static final String TAG = "MyOkhttpClient";

    //自定义消息拦截器
    private HeaderInterceptor mHeaderInterceptor;
    //日志拦截器
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    //签名拦截器
    private SingInterceptor mSingInterceptor;
    /**
     * Static and reassigned by every constructor call, so each getClientBuilder call returns a new
     * builder with new interceptors.
     */
    private static OkHttpClient.Builder mClientBuilder;

    public static OkHttpClient.Builder getClientBuilder() {
        // The instance is discarded; the constructor is run only for its side effect of assigning
        // mClientBuilder.
        new MyOkhttpClient();
        return mClientBuilder;
    }


    /**
     * Interceptors run in the order added. Logging is outermost, so it logs the request before
     * headers and encryption are added and the response after decryption. Header must come before
     * signing because signing reads the headers it sets.
     */
    public MyOkhttpClient() {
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
                .addInterceptor(mHeaderInterceptor)
                .addInterceptor(mSingInterceptor);
    }

    /**
     * 初始化拦截器
     */
    private void initInterceptor() {
        mSingInterceptor = new SingInterceptor();
        mHeaderInterceptor = new HeaderInterceptor();
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("http", message);
            }
        });
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * 自定义消息头拦截器
     */
    static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            //获取token
            HttpResult<Token, Object> result = TokenMethod.getToken();
            String token = "";
            try {
                // A null result, data or bean leaves token as the empty string.
                token = result.getData().getBean().getAccess_token();
            } catch (Exception e) {
            }
            Request.Builder requestBuilder = originalRequest.newBuilder();
            if (TextUtils.isEmpty(token)) {
                // 无token时通过tempToken头把错误码交给签名拦截器
                if (result == null) {
                    // Only a failed token call aborts the request. A non-null result without a
                    // token still proceeds, carrying its code in the header.
                    throw new IOException("token unavailable");
                }
                // For example, a token result with code 5 becomes the header tempToken: 5, and
                // SingInterceptor replaces the response with a HttpResult whose code is 5 and
                // whose msg is empty.
                requestBuilder.addHeader("tempToken", String.valueOf(result.getCode()));
                return chain.proceed(requestBuilder.build());
            } else {
                //拦截处理
                String header_appid = null;
                try {
                    // The token supplies both the key and the IV here. If encryption fails,
                    // header_appid stays null.
                    header_appid = AESUtils.aesEncipherString(AESUtils.getKey(token), AESUtils.getIv(token), HttpConst.APPID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = new JSONObject();
                if (originalRequest.body().contentLength() > 0) {
                    FormBody body = (FormBody) originalRequest.body();
                    if (null != body && body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            // Values are URL-decoded before going into the JSON, so a value sent
                            // as a%20b is stored as "a b".
                            jsonObject.put(body.encodedName(i), URLDecoder.decode(body.encodedValue(i)));
                        }
                    }
                }

                requestBuilder.addHeader("accesstoken", token)
                        .addHeader("appid", header_appid)
                        .addHeader("serialnumber", String.valueOf(System.currentTimeMillis()))
                        .addHeader("cm", DigestUtils.md5Hex(jsonObject.toString()));
                return chain.proceed(requestBuilder.build());
            }


        }
    }

    /**
     * This is a non-static inner class. It depends entirely on the headers that HeaderInterceptor
     * added earlier in the chain.
     */
    class SingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();
            //添加新的参数
            Response response;
            // A tempToken header marks a request sent without a token. The request still goes out,
            // but its response body is thrown away and replaced.
            if (oldRequest.headers().names().contains("tempToken")) {
                Response response1 = chain.proceed(oldRequest);
                // The content type is read before closing, so the replacement body keeps it.
                MediaType mediaType = response1.body().contentType();
                response1.body().close();
                HttpResult<Object, Object> httpResult = new HttpResult<>();
                // This parses the code that HeaderInterceptor wrote with String.valueOf.
                httpResult.setCode(Integer.valueOf(oldRequest.header("tempToken")));
                httpResult.setMsg("");
                response = response1.newBuilder()
                        .body(ResponseBody.create(mediaType, JSON.toJSONString(httpResult)))
                        .build();
            } else {
                String token = oldRequest.header("accesstoken");
                JSONObject jsonObject = new JSONObject();
                if (oldRequest.body().contentLength() > 0) {
                    FormBody body = (FormBody) oldRequest.body();
                    if (null != body && body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            jsonObject.put(body.encodedName(i), URLDecoder.decode(body.encodedValue(i)));
                        }
                    }
                }
                String body_value = null;
                try {
                    // Here the key comes from the token but the IV comes from HttpConst.APPID,
                    // unlike the appid header, which takes both from the token.
                    body_value = AESUtils.aesEncipherString(AESUtils.getKey(token), AESUtils.getIv(HttpConst.APPID), jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FormBody.Builder newBody = new FormBody.Builder();
                // The whole form collapses into one field. For example, fields a=1 and b=2 become
                // JSON holding "a":"1" and "b":"2", and that JSON is encrypted and sent as body.
                newBody.add("body", body_value);
                // The URL and method are kept; only the body is replaced.
                Request modifiedRequest = oldRequest.newBuilder()
                        .url(oldRequest.url())
                        .method(oldRequest.method(), newBody.build())
                        .build();
                Response response1 = chain.proceed(modifiedRequest);
                MediaType mediaType = response1.body().contentType();
                // string() reads and closes the original body, so a new body must be built for the
                // returned response.
                String content = response1.body().string();
                String str = content;
                try {
                    // If decryption fails, the raw content is passed on unchanged.
                    str = AESUtils.decryptString(AESUtils.getKey(token), AESUtils.getIv(HttpConst.APPID), content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                response = response1.newBuilder()
                        .body(ResponseBody.create(mediaType, str))
                        .build();
            }
            return response;
        }
    }

}

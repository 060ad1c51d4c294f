/*
 * Builds a Retrofit client for a caller-supplied base URL, handing the base class the shared
 * OkHttp builder and a FastJson converter. getInstance yields a fresh client every call.
 */
package com.mitator.frame4open.http.retrofit;

import com.mitator.frame4open.http.base.BaseRetrofitClient;
import com.mitator.frame4open.http.factory.MyFastJsonConvertFactory;
import com.mitator.frame4open.http.okhttp.MyOkhttpClient;

/**
 * 每次调用都创建新的实例，不使用单例。
 */
public class PlatformRetrofitClient  extends BaseRetrofitClient {

    public static PlatformRetrofitClient getInstance(String baseUrl) {
        // The lock covers only construction, so each call still returns a distinct object.
        synchronized (PlatformRetrofitClient.class) {
            return new PlatformRetrofitClient(baseUrl);
        }
    }

    public PlatformRetrofitClient(String baseUrl) {
        attchBaseUrl(baseUrl,null, MyOkhttpClient.getClientBuilder(), MyFastJsonConvertFactory.create());
    }
}

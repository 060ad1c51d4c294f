/*
 * Supplies one shared Retrofit client. The base class attaches the given base url,
 * TokenOkhttpClient's builder and the FastJson converter when the client is built. getInstance
 * creates it lazily with double-checked locking, so later calls get the first instance and their
 * url is not used.
 */
package com.mitator.signstandardsdk.http.service.client;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.BaseRetrofitClient;
import com.mitator.signstandardsdk.http.factory.MyFastJsonConvertFactory;
import com.mitator.signstandardsdk.http.okhttp.TokenOkhttpClient;

public class TokenRetrofitClient extends BaseRetrofitClient {
    private static TokenRetrofitClient mInstance = null;

    public static TokenRetrofitClient getInstance(String url) {
        //以TokenRetrofitClient.class上锁
        if (mInstance == null) {
            synchronized (TokenRetrofitClient.class) {
                if (mInstance == null) {
                    mInstance = new TokenRetrofitClient(url);
                }
            }
        }
        return mInstance;
    }
    public TokenRetrofitClient(String url) {
        attchBaseUrl(url, Base.getContext(),  TokenOkhttpClient.getClientBuilder(), MyFastJsonConvertFactory.create());
    }

}

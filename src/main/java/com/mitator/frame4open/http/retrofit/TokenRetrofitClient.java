/*
 * Keeps one lazily created Retrofit client for the fixed HttpConst.URL address, wired with the
 * token OkHttp builder and a FastJson converter.
 */
package com.mitator.frame4open.http.retrofit;

import com.mitator.frame4open.http.base.BaseRetrofitClient;
import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.http.factory.MyFastJsonConvertFactory;
import com.mitator.frame4open.http.okhttp.TokenOkhttpClient;

public class TokenRetrofitClient  extends BaseRetrofitClient{
    private static volatile TokenRetrofitClient mInstance;

    public static TokenRetrofitClient getInstance() {
        // Double-checked locking: volatile lets the unlocked check see a fully built client, and
        // the re-check inside the lock stops two threads constructing one each.
        if (mInstance == null) {
            synchronized (TokenRetrofitClient.class) {
                if (mInstance == null) {
                    mInstance = new TokenRetrofitClient();
                }
            }
        }
        return mInstance;
    }

    public TokenRetrofitClient() {
        attchBaseUrl(HttpConst.URL,null, TokenOkhttpClient.getClientBuilder(), MyFastJsonConvertFactory.create());
    }
}

/*
 * Holds one Retrofit instance for a single base URL and builds service proxies from it.
 * attchBaseUrl must run before createService, because mRetrofit stays null until then.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 描述：针对单个根地址的retrofit<br>
 */
public class BaseRetrofitClient implements Iretrofit {
    private Retrofit mRetrofit;

    @Override
    public void attchBaseUrl(String baseUrl, Context context, OkHttpClient.Builder builder, Converter.Factory mGsonConverterFactory) {
        // Rebuilt on every call, so only services created afterwards use the new base URL. The
        // RxJava2 adapter lets service methods return Observables.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(mGsonConverterFactory)
                .build();
    }

    @Override
    public <T> T createService(Class<T> cls) {
        return mRetrofit.create(cls);
    }
}

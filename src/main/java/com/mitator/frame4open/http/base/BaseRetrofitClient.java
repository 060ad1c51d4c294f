package com.mitator.frame4open.http.base;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds one Retrofit instance from a base URL, an OkHttp client, the RxJava2 call adapter and the
 * given converter. attchBaseUrl must run before createService, which builds services from that
 * instance.
 */
public class BaseRetrofitClient implements Iretrofit {

    private Retrofit mRetrofit;

    @Override
    public void attchBaseUrl(String baseUrl, Context context, OkHttpClient.Builder http, Converter.Factory convertFactory) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)//设置网络请求的Url地址
                .client(http.build())//设置网络请求框架OkHttp
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//设置RxJava网络请求的调用适配器
                .addConverterFactory(convertFactory)//设置数据解析器
                .build();
    }

    @Override
    public <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }
}

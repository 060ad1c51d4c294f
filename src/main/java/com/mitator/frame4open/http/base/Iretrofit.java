package com.mitator.frame4open.http.base;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * A client is first bound to a base URL and converter, then creates service implementations.
 */
public interface Iretrofit {

    void attchBaseUrl(String baseUrl, Context context, OkHttpClient.Builder http, Converter.Factory convertFactory);

    <T> T createService(Class<T> service);
}

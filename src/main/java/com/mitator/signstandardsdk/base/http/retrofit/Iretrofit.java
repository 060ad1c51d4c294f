/*
 * Contract for a Retrofit holder: attchBaseUrl sets base URL, HTTP client and converter, and must
 * run before createService builds API interfaces.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public interface Iretrofit {

    void attchBaseUrl(String baseUrl, Context context, OkHttpClient.Builder builder, Converter.Factory convertFactory);

    <T> T createService(Class<T> cls);
}

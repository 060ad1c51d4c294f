/*
 * Lazily builds one shared Retrofit service on an OkHttp client whose interceptor stamps headers
 * onto each request. The response converter is chosen per return type: halarious-backed Gson for
 * HalResource classes, plain Gson otherwise. Callers go through getDefault, and the instance lives
 * in a static field for the life of the process.
 */
package com.dormenia.jptz.http;

import android.text.TextUtils;

import ch.halarious.core.HalDeserializer;
import ch.halarious.core.HalExclusionStrategy;
import ch.halarious.core.HalResource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService on Url.BASE_URL once. Every request carries the device id and, once logged
 * in, the x-auth-token stored in Hawk; ApiService adds environmentInfo itself where it asks for it.
 */
public class Api {
    /**
     * Created on the first getDefault call and never rebuilt, so the client settings apply once
     * per process.
     */
    private static ApiService apiService;

    /**
     * synchronized, so two threads calling at once cannot both see null and build two services.
     */
    public static synchronized ApiService getDefault() {
        if (apiService == null) {
            // Writes get 60 s against 30 s for connect and read, which gives request bodies such
            // as FileRequestBody uploads longer to send.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Hawk is read on every request, not when the client is built, so a newly
                        // stored device id or token takes effect without a rebuild; with no stored
                        // device id the header is sent empty.
                        Request.Builder request = chain.request().newBuilder()
                                .header("X-DEVICE-ID", Hawk.get("X-DEVICE-ID", ""));
                        String token = Hawk.get("x-auth-token", "");
                        // An empty or absent token leaves the header off, so logged-out requests
                        // carry no x-auth-token.
                        if (!TextUtils.isEmpty(token)) {
                            request.header("x-auth-token", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            // HalConverterFactory is the only converter and covers both request and response
            // bodies.
            apiService = new Retrofit.Builder()
                    .baseUrl(Url.BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new HalConverterFactory())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Gson, except that a HalResource answer (the ress/ calls) is read by halarious: its _links go
     * into the @HalLink fields and its _embedded into the @HalEmbedded ones.
     */
    static class HalConverterFactory extends Converter.Factory {
        /**
         * The plain Gson factory, used for every request body and every non-HAL response.
         */
        private final GsonConverterFactory gson = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only a raw class implementing HalResource qualifies; a parameterized type such as
            // List<T> is not a Class, so it goes to Gson even if T is a HAL resource.
            if (!(type instanceof Class) || !HalResource.class.isAssignableFrom((Class<?>) type)) {
                return gson.responseBodyConverter(type, annotations, retrofit);
            }
            // A fresh Gson is built per converter because the HalDeserializer is bound to the
            // concrete target class; asking Gson for HalResource.class then routes through it.
            Gson hal = new GsonBuilder()
                    .registerTypeAdapter(HalResource.class, new HalDeserializer((Class<?>) type))
                    .setExclusionStrategies(new HalExclusionStrategy())
                    .create();
            return body -> {
                try {
                    return hal.fromJson(body.charStream(), HalResource.class);
                } finally {
                    // Closing in finally releases the response body even when parsing throws.
                    body.close();
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies never go through halarious.
            return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}

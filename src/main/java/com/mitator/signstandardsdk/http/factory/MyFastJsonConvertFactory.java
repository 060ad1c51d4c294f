/*
 * Retrofit converter factory that turns every response body into the declared return type with
 * fastjson.
 */
package com.mitator.signstandardsdk.http.factory;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 fastjson 解析（已由拦截器解密的）返回体
 */
public class MyFastJsonConvertFactory extends Converter.Factory {

    public static Converter.Factory create() {
        return new MyFastJsonConvertFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // value.string() reads the whole body at once. The finally block closes the body even when
        // parsing throws, so the connection is always released.
        return value -> {
            try {
                return JSON.parseObject(value.string(), type);
            } finally {
                value.close();
            }
        };
    }
}

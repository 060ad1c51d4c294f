/*
 * Wraps okhttp's logging interceptor behind the SDK's own Level and Logger types. Each log line is
 * forwarded to the given Logger and each intercept call to the wrapped instance.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求日志：按级别把请求与返回交给 Logger（由 okhttp 的日志拦截器完成格式化）
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    public interface Logger {
        void log(String message);
    }

    private final okhttp3.logging.HttpLoggingInterceptor mDelegate;

    public HttpLoggingInterceptor(final Logger logger) {
        mDelegate = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    public void setLevel(Level level) {
        // Maps by constant name, so the four Level names must stay identical to okhttp's; a name
        // okhttp lacks makes valueOf throw IllegalArgumentException.
        mDelegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Formatting and the request itself are left to okhttp's interceptor.
        return mDelegate.intercept(chain);
    }
}

package com.dormenia.jptz.http;

import com.dormenia.jptz.helper.ImageVerifyHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.ImageCaptcha;

/** Test helper: reads the image captcha as the dialog shows it, for tests that sign up outside the screens. */
public final class Captcha {
    private Captcha() {
    }

    /** Fetches a new captcha picture through the app's own URL; returns {key, code as the user reads it}. */
    public static String[] read() {
        String url = ImageVerifyHelper.getImageVerifyCode();
        try {
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        String key = ImageVerifyHelper.getRandomKey();
        return new String[]{key, ImageCaptcha.code(key)};
    }
}

/*
 * Stores boolean flags in one private preferences file, which is fetched again on each call. put
 * writes asynchronously with apply. get returns defValue when the key has never been written.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitator.signstandardsdk.Base;

/**
 * SDK 自己的 SharedPreferences（Base.initialize 给出的 context）
 */
public class SpUtil {

    private static SharedPreferences sp() {
        return Base.getContext().getSharedPreferences("ttd_sign_sdk", Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}

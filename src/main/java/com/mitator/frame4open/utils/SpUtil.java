/*
 * Thin wrapper over one private SharedPreferences file for string values; init must run before get
 * or put, because both use the field that init sets.
 */
package com.mitator.frame4open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private SharedPreferences sp;

    public void init(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void put(String key, String value) {
        // apply commits in memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }
}

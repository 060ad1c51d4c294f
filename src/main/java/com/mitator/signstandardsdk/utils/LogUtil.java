package com.mitator.signstandardsdk.utils;

import android.util.Log;

import com.mitator.signstandardsdk.Base;

/**
 * Debug logging gate.
 */
public class LogUtil {

    public static void loge(String tag, String msg) {
        // Messages are logged only when Base.environment is Base.DEBUG. Any other value drops them.
        if (Base.environment == Base.DEBUG) {
            Log.e(tag, msg);
        }
    }

}

package com.prilania.cysdk.utils;

import android.util.Log;

import com.prilania.cysdk.appInfo.Log2File;
import com.prilania.cysdk.collection.CYConfig;
import com.prilania.cysdk.collection.DeviceHelper;

/**
 * The SDK's log: written in test mode (CYConfig.isTest) only, under the tag "CYIO" when none is given.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (CYConfig.isTest) Log.d(tag(tag), msg);
    }

    public static void i(String tag, String msg) {
        if (CYConfig.isTest) Log.i(tag(tag), msg);
    }

    public static void w(String tag, String msg) {
        if (CYConfig.isTest) Log.w(tag(tag), msg);
    }

    public static void e(String tag, String msg) {
        if (CYConfig.isTest) Log.e(tag(tag), msg);
    }

    /**
     * An upload's outcome; in local mode (CYConfig.getLocalMode) the line also goes to the autoTestLog file.
     */
    public static void log2file(String tag, String msg, boolean ok) {
        if (ok) i(tag, msg); else e(tag, msg);
        if (CYConfig.getInstance().getLocalMode()) {
            new Log2File(DeviceHelper.getInstance().getApplicationContext(), FileUtils.localLogDir).saveData2LocalFile(msg);
        }
    }

    private static String tag(String tag) {
        return StringUitl.isEmpty(tag) ? "CYIO" : tag;
    }
}

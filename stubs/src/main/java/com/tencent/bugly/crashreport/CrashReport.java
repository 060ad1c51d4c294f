/*
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly:crashreport). The real AAR loads here, but its
 * crash handler ends the process (System.exit) on any uncaught exception in any thread, which ends the whole
 * Robolectric JVM that hosts the app. This one keeps what the app hands in and logs each uncaught exception
 * before passing it on to the handler that was there before. It uploads nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;

    public static synchronized void initCrashReport(Context context, final String appId, boolean isDebug) {
        if (CrashReport.appId != null) {
            return;
        }
        CrashReport.appId = appId;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashReport", "uncaught in " + thread.getName() + " (" + appId + ")", e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}

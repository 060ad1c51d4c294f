// Stand-in for GrowingIO's analytics service (com.growingio.android.sdk.collection.GrowingIO). There is
// no collection server here: once started, the events VdsAgent reports are written to the log in
// debug mode and dropped otherwise; before the start they are dropped.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

public class GrowingIO {
    private static Configuration config;

    public static void startWithConfiguration(Application application, Configuration configuration) {
        config = configuration;
    }

    /** Where the VdsAgent hooks report. */
    public static void track(String event, Object target) {
        Configuration c = config;
        if (c != null && c.debugMode && (c.trackAllFragments || !event.startsWith("fragment"))) {
            Log.d("GrowingIO", "[" + c.channel + "] " + event + " " + target);
        }
    }
}

package com.prilania.cysdk.appInfo;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

    /**
     * Runs the task on the main thread.
     */
    public static void postRun(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

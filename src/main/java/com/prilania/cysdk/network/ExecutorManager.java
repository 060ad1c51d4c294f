package com.prilania.cysdk.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's two worker threads: one for the records and their uploads, in order, one for the view
 * lookups, so that these don't wait behind the network.
 */
public class ExecutorManager {
    private static final ThreadFactory DAEMON = task -> {
        Thread t = new Thread(task, "cyio");
        t.setDaemon(true);
        return t;
    };
    private static final ExecutorService records = Executors.newSingleThreadExecutor(DAEMON);
    private static final ExecutorService lookups = Executors.newSingleThreadExecutor(DAEMON);

    public static void add(Runnable task) {
        add(task, true);
    }

    public static void add(Runnable task, boolean record) {
        (record ? records : lookups).execute(task);
    }
}

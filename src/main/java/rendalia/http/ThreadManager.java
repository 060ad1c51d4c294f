/*
 * One shared cached thread pool for background work, plus posting of work to the main thread.
 */
package rendalia.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static ThreadManager mInstance;
    /**
     * A cached pool starts new threads as needed and reuses idle ones, so tasks are not queued
     * behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadManager();
        }
        return mInstance;
    }

    /** 在后台线程执行 */
    public void start(Runnable runnable) {
        executor.execute(runnable);
    }

    public void runOnUIThread(Runnable runnable) {
        // A new Handler on the main looper each time; the runnable runs on a later turn of the
        // main loop, never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

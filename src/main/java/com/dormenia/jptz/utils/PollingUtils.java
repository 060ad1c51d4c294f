package com.dormenia.jptz.utils;

import android.os.Handler;

/**
 * Runs a task on the handler every interval, at most maxCount times; asked once more after that,
 * it stops and reports onTimeout instead.
 */
public class PollingUtils {

    public interface PollingListener {
        void onTimeout();
    }

    private final Handler handler;
    private final int maxCount;
    private final PollingListener listener;
    private Runnable polling;

    public PollingUtils(Handler handler, int maxCount, PollingListener listener) {
        this.handler = handler;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    /** Starts afresh (count 0); the first run comes one interval from now. */
    public void startPolling(final Runnable task, final int interval) {
        endPolling(task);
        polling = new Runnable() {
            private int count;

            @Override
            public void run() {
                if (++count > maxCount) {
                    polling = null;
                    listener.onTimeout();
                    return;
                }
                task.run();
                handler.postDelayed(this, interval);
            }
        };
        handler.postDelayed(polling, interval);
    }

    public void endPolling(Runnable task) {
        if (polling != null) {
            handler.removeCallbacks(polling);
            polling = null;
        }
        handler.removeCallbacks(task);
    }
}

/*
 * Streams the file to the OkHttp sink in 8 KB chunks on the calling thread and turns the bytes
 * written into percentages. Those percentages, then a final finish or error, are posted to the
 * UploadCallbacks through a main-looper Handler.
 */
package com.dormenia.jptz.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file sent as the request body, reporting each whole percent written to the callbacks on the
 * main thread.
 */
public class FileRequestBody extends RequestBody {
    private final File file;
    private final String contentType;
    private final UploadCallbacks callbacks;
    /**
     * Bound to the main looper at construction, so the body can be built on any thread and
     * callbacks still run on the main thread, in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileRequestBody(File file, String contentType, UploadCallbacks callbacks) {
        this.file = file;
        this.contentType = contentType;
        this.callbacks = callbacks;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        // A known length lets OkHttp send a Content-Length header instead of chunked encoding.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long written = 0;
        // Starts at -1, so the first chunk is always reported.
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                sink.write(buffer, 0, n);
                written += n;
                // Multiplying before dividing keeps the long arithmetic exact; 8192 of 100000
                // bytes gives 8.
                final int percentage = (int) (100 * written / total);
                if (percentage != reported) {
                    reported = percentage;
                    handler.post(() -> callbacks.onProgressUpdate(percentage));
                }
            }
        } catch (IOException e) {
            handler.post(callbacks::onError);
            // Rethrown so OkHttp fails the call after onError is queued.
            throw e;
        }
        // Posted after all progress updates, so it reaches the callbacks last.
        handler.post(callbacks::onFinish);
    }
}

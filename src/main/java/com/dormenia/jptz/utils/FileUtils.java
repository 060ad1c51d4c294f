/*
 * Delivers a remote file as a local File through FileListener. fileFromLocalStorage first looks
 * for a cached copy in the cache directory and, if there is none, downloads it on a new thread
 * through the shared OkHttpClient. A download is written to a ".part" file, renamed when complete,
 * and then handed to the listener on the main looper.
 */
package com.dormenia.jptz.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtils {

    public interface FileListener {
        void setFile(File file);
    }

    /**
     * One client is shared by every download, so connections can be reused between them.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Hands the file at url to the listener, on the main thread, from local storage: a copy kept in
     * the cache directory under the url's hash, downloaded first (with the login token) when there
     * is none. A failed download calls nothing.
     */
    public static void fileFromLocalStorage(Context context, final String url, final FileListener listener) {
        // The cache name comes from the URL's hashCode in hex; for example, a hash of 255 gives
        // "file_ff.pdf".
        final File file = new File(context.getCacheDir(), "file_" + Integer.toHexString(url.hashCode()) + ".pdf");
        final Handler main = new Handler(Looper.getMainLooper());
        // A missing file has length 0. A cached file is handed over at once, on the caller's
        // thread, without going through the handler.
        if (file.length() > 0) {
            listener.setFile(file);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writing to a sibling ".part" file means the final name only ever holds a
                // complete download, so the length check above never delivers half a file.
                File part = new File(file.getPath() + ".part");
                Request request = new Request.Builder().url(url)
                        .header("x-auth-token", Hawk.get("x-auth-token", "")).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-success status is turned into an exception so that it takes the
                        // same failure path as an I/O error.
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("cannot keep " + file);
                    }
                    // The listener runs on the main thread after a download.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.setFile(file);
                        }
                    });
                } catch (Exception e) {
                    // Removes the partial file so that the next call starts over; the listener is
                    // not called, and the failure is only logged.
                    part.delete();
                    Log.e("FileUtils", "download failed: " + url, e);
                }
            }
        }).start();
    }
}

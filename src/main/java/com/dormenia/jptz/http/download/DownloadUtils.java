/*
 * Builds a fresh OkHttp client and Retrofit instance for each download. A network interceptor
 * wraps the response body in a counting source, and the body is then copied to a target file on
 * the io scheduler. The apk variant records its target path in static state for a later install;
 * the video variant writes under the cache directory.
 */
package com.dormenia.jptz.http.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dormenia.jptz.http.Url;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads a file through DownloadService into the app's own storage. onStartDownload comes at
 * once, onProgress (whole percents of the body as it arrives) on the io thread, onFinishDownload
 * (the file's path) and onFail on the main thread.
 */
public class DownloadUtils {
    /**
     * getUriForFile throws IllegalArgumentException when no provider path configured for this
     * authority covers the file.
     */
    private static final String AUTHORITY = "com.dormenia.jptz.fileProvider";
    /**
     * Static, so the latest call wins; it is set before the download starts, so it may name a file
     * that is still incomplete or was removed after a failure.
     */
    private static String downloadApkPath;

    /**
     * The new version's apk, kept for getDownloadApkPath and installApk.
     */
    public static void download(Context context, String version, String url, final DownloadListener listener) {
        // Version "2.1" names the file jptz_2.1.apk in the app's external files directory.
        File file = new File(context.getExternalFilesDir(null), "jptz_" + version + ".apk");
        downloadApkPath = file.getAbsolutePath();
        download(url, file, listener);
    }

    /**
     * A video to play from a local file; deleteVideoFile removes it afterwards.
     */
    public static void downloadVideo(Context context, String url, final DownloadListener listener) {
        // A URL ending in /media/42 downloads to video_42.mp4 in the internal cache directory,
        // which CacheDataManager.clearAllCache empties.
        download(url, new File(context.getCacheDir(), "video_" + Uri.parse(url).getLastPathSegment() + ".mp4"), listener);
    }

    public static String getDownloadApkPath() {
        return downloadApkPath;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI from FileProvider, rather than a file URI, is what the installer is given
        // to open.
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, new File(path)),
                "application/vnd.android.package-archive");
        // The read grant lets the installer read that URI; NEW_TASK allows starting it from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void deleteVideoFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    private static void download(String url, final File file, final DownloadListener listener) {
        // Called synchronously on the caller's thread, before any network work.
        listener.onStartDownload();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    final ResponseBody body = response.body();
                    // -1 when the server sends no length; progress then stays 0 until the end of
                    // the stream, which reports 100.
                    final long total = body.contentLength();
                    ForwardingSource counting = new ForwardingSource(body.source()) {
                        long read;
                        int reported = -1;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            long n = super.read(sink, byteCount);
                            // read returns -1 at the end of the stream, which must not lower the
                            // count.
                            read += Math.max(n, 0);
                            // With a total of 200000, reading 8192 bytes gives 4; only changed
                            // values reach the listener, on whichever thread reads the body.
                            int progress = total > 0 ? (int) (100 * read / total) : (n < 0 ? 100 : 0);
                            if (progress != reported) {
                                reported = progress;
                                listener.onProgress(progress);
                            }
                            return n;
                        }
                    };
                    // The rebuilt body keeps the original type and length but reads through the
                    // counting source, so every consumer is counted.
                    return response.newBuilder()
                            .body(ResponseBody.create(body.contentType(), total, Okio.buffer(counting)))
                            .build();
                })
                .build();
        // No converter factory is added, so Retrofit's built-in handling hands back the raw
        // ResponseBody that map streams to disk.
        new Retrofit.Builder()
                .baseUrl(Url.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DownloadService.class)
                .downloadUpdateApk(url)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    // try-with-resources closes both streams, which also closes the response,
                    // whether the copy ends or fails.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        return file.getAbsolutePath();
                    } catch (IOException e) {
                        // A failed copy removes the partial file and is rethrown unchecked so that
                        // it reaches onFail.
                        file.delete();
                        throw new RuntimeException(e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onFinishDownload, e -> listener.onFail(String.valueOf(e.getMessage())));
    }
}

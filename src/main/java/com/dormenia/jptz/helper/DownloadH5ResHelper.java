/*
 * Downloads a resource from a given URL and stores it in the app's internal files directory, named
 * after the last path segment of the URL. downloadRes starts the request through the shared HTTP
 * utility with the loading flag off. On success it hands the response body to
 * writeResponseBodyToDisk, which replaces any existing file and copies the stream in chunks.
 * Failures are only logged, and the caller gets no result back.
 */
package com.dormenia.jptz.helper;

import android.content.Context;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DownloadH5ResHelper {

    /**
     * 下载资源
     */
    public static void downloadRes(final Context context, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject
            , final String url) {
        Observable<ResponseBody> observable = Api.getDefault().downloadJs(url);

        HttpUtil.getInstance().toSubscribe(observable
                , new ProgressSubscriber<ResponseBody>(context) {
                    @Override
                    protected void _onNext(ResponseBody t) {
                        Logger.d("downloadRes Successful!");
                        // Everything after the last "/" becomes the file name: "res/js/app.js"
                        // gives "app.js", and a string with no "/" is used whole, because
                        // lastIndexOf returns -1 and the substring starts at 0.
                        String fileRecord = url.substring(url.lastIndexOf("/") + 1);
                        writeResponseBodyToDisk(t, context, fileRecord);
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Logger.e("downloadRes Failed, message = " + message);
                    }
                }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }


    /**
     * 保存资源文件
     */
    private static boolean writeResponseBodyToDisk(ResponseBody body, Context context, String filePath) {
        try {
            File targetFile = new File(context.getFilesDir(), filePath);
            // An existing file of the same name is deleted first; a failure here is only printed,
            // and the write still goes ahead.
            if (targetFile.exists()) {
                try {
                    targetFile.delete();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Declared outside the inner try so the finally block can close whichever stream was
            // actually opened.
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            byte[] fileReader = new byte[2048];
            try {
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();

                String str = context.getFilesDir().getAbsolutePath();
                File dirs = new File(str);
                // The files directory is created if missing before the target file is created
                // inside it.
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                File f = new File(context.getFilesDir(), filePath);
                if (!f.exists()) {
                    boolean res = f.createNewFile();

                    Logger.d("H5 res mkdir, call: " + res);
                }

                outputStream = new FileOutputStream(f);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at end of stream; any other count is written as returned,
                    // copying at most 2048 bytes per pass.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    int progress = (int) (fileSizeDownloaded * 1.0f / fileSize * 100);
                }

                // Flushes before the streams are closed in finally; true is returned only after
                // the whole stream has been written.
                outputStream.flush();

                Logger.d("H5 res save successfully!");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("exception = " + e.getMessage());
                Logger.d("H5 res save failed!");
                return false;
            } finally {
                // Each close has its own try, so a failure closing the input stream does not stop
                // the output stream from being closed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            // Catches anything thrown outside the inner try, such as from the delete step, and
            // reports it as false without logging.
            return false;
        }
    }
}

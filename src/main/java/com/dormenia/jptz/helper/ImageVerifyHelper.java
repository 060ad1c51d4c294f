/*
 * Fetches an image verification code from the server and can save the returned image to external
 * storage. Each request first draws a fresh 10-character random key into the shared static
 * randomKey and sends it with the request, either through the Api call with listener callbacks or
 * by returning a URL that carries the key. getRandomKey reports the key of the most recent
 * request, so it must be read after the image was requested. writeResponseBodyToDisk streams a
 * ResponseBody, such as the one handed to OnFinishListener.onSuccess, to FILE_PATH/FILE_NAME and
 * replaces any earlier image.
 */
package com.dormenia.jptz.helper;

import android.content.Context;
import android.os.Environment;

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
import java.util.Random;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ImageVerifyHelper {
    /**
     * Resolved once, when the class loads, from the external storage root; writeResponseBodyToDisk
     * creates the directory when it is missing.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jpcf/img/";
    public static final String FILE_NAME = "imgVerifyCode.jpg";
    /**
     * Holds the key of the latest image request; it is empty until one of the getImageVerifyCode
     * overloads has run and is overwritten by every later call.
     */
    private static String randomKey = "";

    public interface OnFinishListener {
        void onSuccess(ResponseBody res);

        void onFailed(ErrorType errorType, String resultCode, String message);
    }

    public static String getRandomKey() {
        return randomKey;
    }

    public static void getImageVerifyCode(final Context context, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                      final OnFinishListener listener) {
        final ImageVerifyHelper.OnFinishListener finalOnFinishListener = listener;
        // A new key for each request, so the fetched image matches the key that getRandomKey
        // returns afterwards.
        randomKey = getRandomString(10);
        Observable<ResponseBody> init = Api.getDefault()
                .getimageVerifyCode(randomKey);
        HttpUtil.getInstance().toSubscribe(init, new ProgressSubscriber<ResponseBody>(context) {
            @Override
            protected void _onNext(ResponseBody responseBody) {
                Logger.d("getImageVerifyCode Successful!");
                if (finalOnFinishListener != null) {
                    // The body is handed over unread, so the listener can still pass it to
                    // writeResponseBodyToDisk.
                    finalOnFinishListener.onSuccess(responseBody);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("getImageVerifyCode Failed, message = " + message);
                if (finalOnFinishListener != null) {
                    finalOnFinishListener.onFailed(errorType,  resultCode, message);
                }
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, true, ResponseType.HAL);
    }

    public static String getImageVerifyCode () {
        randomKey = getRandomString(10);
        // For callers that load the image from a URL themselves; it updates randomKey the same way
        // the callback version does.
        return "https://api.example/api/imageVerifyCode?key=" + randomKey;
    }

    /**
     * Each character is drawn on its own from the 62 digits and letters: nextInt(62) gives an
     * index from 0 to 61, so a length of 10 makes ten such picks, and repeats are allowed.
     */
    private static String getRandomString(int length) {
        String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer buffer = new StringBuffer(str);
        StringBuffer sb = new StringBuffer();
        Random r = new Random();
        int range = buffer.length();
        for (int i = 0; i < length; i++) {
            sb.append(buffer.charAt(r.nextInt(range)));
        }
        return sb.toString();
    }

    /**
     * save ResponseBody to sdcard
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File file = new File(FILE_PATH, FILE_NAME);
            // Any earlier image is deleted first; if the delete throws, the exception is only
            // printed and the write still goes ahead.
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;

            try {
                is = body.byteStream();
                long total = body.contentLength();

                File f1 = new File(FILE_PATH);
                // mkdirs also creates every missing parent folder of FILE_PATH.
                if (!f1.exists()) {
                    f1.mkdirs();
                }
                File f = new File(FILE_PATH, FILE_NAME);
                if (!f.exists()) {
                    boolean isSucceed = f.createNewFile();

                    Logger.d("img mkdir, call: " + isSucceed);
                }
                fos = new FileOutputStream(f);
                long sum = 0;
                // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    // Progress is only logged: with a total of 10000 bytes, sum is 2048 after the
                    // first full chunk and 2048 / 10000 * 100 truncates to 20.
                    int progress = (int) (sum * 1.0f / total * 100);
                    // download progress
                    Logger.d("img progress=" + progress);
                }
                fos.flush();
                // download completed
                Logger.d("img save successfully!");
                // Returning inside try still runs the finally block, which closes both streams.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("exception = " + e.getMessage());
                Logger.d("img save failed!");
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            // Any exception that escapes the inner block also ends in false.
            return false;
        }
    }
}

/*
 * Uploads images through Api.getDefault().uploadImage, one at a time or as a batch, and also turns
 * bitmaps into temporary files and image ids into display URLs. Each upload wraps a file in an
 * image/png request body and subscribes through HttpUtil.toSubscribe with a ProgressSubscriber
 * bound to the caller's lifecycle subject. Results reach callers only through OnFinishListener or
 * OnMultiFinishListener. The batch variant gathers each response in maps local to the call and
 * reports once every file has a response.
 */
package com.dormenia.jptz.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 上传助手
 */
public class UploadHelper {

    /**
     * Prefix for temporary image files; getTempFile appends the current time in milliseconds so
     * calls made in different milliseconds get different names.
     */
    private static final String TEMP_IMAGE_NAME = "tempImage";

    private static Map<String, String> imgIds = new HashMap<>();

    private static Map<String, UploadEntity> uploadEntities = new HashMap<>();

    /**
     * 上传图片
     */
    public static void uploadImage(Context context, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, File imgFile, String type, final OnFinishListener listener) {
        // OkHttp reads the file contents when the request is written, so the file must still exist
        // at that point.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), imgFile);
        Observable<HttpResult<UploadEntity>> ob = Api.getDefault().uploadImage(requestBody, type);

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<UploadEntity>(context) {
            @Override
            protected void _onNext(UploadEntity uploadEntity) { // 返回的image格式为字符id
                Logger.d("UploadEntity Successful!");
                // With no listener the outcome is only logged.
                if (listener != null) {
                    listener.onSuccess(uploadEntity);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("UploadEntity Failed: " + message);
                if (listener != null) {
                    listener.onFailed(errorType, message);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Map<Type,Object>
     * 上传多张图片，并且将类型和ID保存到Map中并回调回去，key为图片类型
     */
    public static void uploadMultiImages(Context context, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, final Map<String, File> imgfiles, final OnMultiFinishListener listener) {
        // Fresh maps for each call, shared by this call's callbacks only, so two batches running
        // together never mix results; they hide the static fields of the same names.
        final Map<String, String> imgIds = new HashMap<>();
        final Map<String, UploadEntity> uploadEntities = new HashMap<>();

        // The input map must be keyed by the decimal strings "0" to size-1: for three files the
        // keys must be "0", "1" and "2", and each file is sent with its own key as the upload
        // type.
        for (int i = 0; i < imgfiles.size(); i++) {
            final String index = String.valueOf(i);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), imgfiles.get(index));
            Observable<HttpResult<UploadEntity>> ob = Api.getDefault().uploadImage(requestBody, index);

            HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<UploadEntity>(context) {
                @Override
                protected void _onNext(UploadEntity uploadEntity) { // 返回的image格式为字符id
                    Logger.d(uploadEntity.getParam()  + ": UploadEntity Successful! path = " + uploadEntity.getUploadFile().getPath());
                    // Results are keyed by the param the response carries, with the uploaded
                    // file's path as the image id.
                    imgIds.put(uploadEntity.getParam(), uploadEntity.getUploadFile().getPath());
                    uploadEntities.put(uploadEntity.getParam(), uploadEntity);
                    // Responses can arrive in any order, so completion is counted rather than tied
                    // to the last index: with three files, onSuccess fires on the third distinct
                    // param, whichever it is.
                    if (imgIds.size() == imgfiles.size()) {
                        if (listener != null) {
                            listener.onSuccess(uploadEntities, imgIds); // 回调
                        }
                    }
                }

                @Override
                protected void _onError(ErrorType errorType, String resultCode, String message) {
                    Logger.e("UploadEntity Failed: " + message);
                    // Each failed upload calls onFailed on its own, and the missing result keeps
                    // imgIds short of the file count, so onSuccess does not fire for that batch.
                    if (listener != null) {
                        listener.onFailed(errorType, message);
                    }
                }
            }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
        }
    }

    /**
     * Reads the class-level imgIds map, which is separate from the local map of the same name
     * filled by uploadMultiImages.
     */
    private static boolean isAllFinish(int totalSize) {
        if (imgIds.size() == totalSize) { // 图片信息已经全部获取
            return true;
        }
        return false;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a new temporary file and returns that file,
     * or null if writing throws an IOException, so callers must check for null.
     */
    public static File getFileFromBitmap(Context context, Bitmap bitmap) {
        File file = getTempFile(context);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Flush and close before returning so the file holds the whole image when a caller
            // uploads it.
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
            // Close is repeated here because an exception thrown earlier skips the close in the
            // try block.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    private static File getTempFile(Context context) {
        File imageFile = new File(context.getExternalCacheDir(), TEMP_IMAGE_NAME + System.currentTimeMillis());
        // Creates the cache directory if needed so the FileOutputStream can open the file.
        imageFile.getParentFile().mkdirs();
        return imageFile;
    }

    /**
     * Appends the id unescaped as the imageId query value of a fixed endpoint.
     */
    public static String getUploadImageUrl(String id) {
        return "https://api.imagestore.example/api/internalImage?imageId=" + id;
    }

    /**
     * Builds the same URL form as getUploadImageUrl from each UploadFile path, keeping list order;
     * an empty list gives an empty list.
     */
    public static ArrayList<String> getUploadImageUrls(ArrayList<UploadFile> idList) {
        ArrayList<String> returnList = new ArrayList<>();
        for (UploadFile uploadFile : idList) {
            returnList.add("https://api.imagestore.example/api/internalImage?imageId=" + uploadFile.getPath());
        }
        return returnList;
    }

    public interface OnFinishListener{
        void onSuccess(UploadEntity uploadEntity);
        void onFailed(ErrorType errorType, String message);
    }

    /**
     * Both maps are keyed by the param of each upload response, one holding the full entities and
     * the other the file paths.
     */
    public interface OnMultiFinishListener{
        void onSuccess(Map<String, UploadEntity> uploadEntities, Map<String, String> imgIds);
        void onFailed(ErrorType errorType, String message);
    }
}

package com.dormenia.jptz.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.dormenia.jptz.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.InputStream;

import rx.functions.Action1;

/**
 * Picking a picture: a chooser of the gallery and, where allowed, the camera. The camera writes to
 * one temp file in the cache directory, shared through the app's FileProvider; a result without a
 * content Uri means the picture is in that file.
 */
public class ImagePicker {
    private static final String AUTHORITY = "com.dormenia.jptz.fileProvider";
    /** Pictures are scaled down to at most this many pixels on their longer side. */
    private static final int MAX_SIDE = 1600;

    /** Asks for the camera permission, then opens the picker, offering the camera only when it is granted. */
    public static void pickImage(final FragmentActivity activity, final int requestCode) {
        new RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                String title = activity.getString(R.string.pick_image);
                activity.startActivityForResult(granted ? getPickImageIntent(activity, title)
                        : getPickImageIntentWithoutCamera(activity, title), requestCode);
            }
        });
    }

    public static Intent getPickImageIntent(Context context) {
        return getPickImageIntent(context, null);
    }

    public static Intent getPickImageIntent(Context context, String title) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File temp = getTempFile(context);
        temp.delete();
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, AUTHORITY, temp));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = getPickImageIntentWithoutCamera(context, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        return chooser;
    }

    public static Intent getPickImageIntentWithoutCamera(Context context, String title) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        return Intent.createChooser(pick, title);
    }

    public static File getTempFile(Context context) {
        return new File(context.getCacheDir(), "pick_image_temp.jpg");
    }

    /** The picked or photographed picture; null when there is none. */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != android.app.Activity.RESULT_OK) {
            return null;
        }
        if (data == null || data.getData() == null) {
            return getImageFromUri(context, Uri.fromFile(getTempFile(context)));
        }
        return getImageFromUri(context, data.getData());
    }

    public static Bitmap getImageFromUri(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            return decode(context, uri, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}

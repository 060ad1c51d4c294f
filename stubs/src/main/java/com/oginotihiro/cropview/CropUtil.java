/* Replacement for CropView's CropUtil (com.oginotihiro.cropview): writes a cropped bitmap as JPEG to a file or content Uri. */
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropUtil {

    public static void saveOutput(Context context, Uri uri, Bitmap bitmap, int quality) {
        try (OutputStream out = "file".equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath()) : context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e("CropUtil", "cannot write " + uri, e);
        }
    }
}

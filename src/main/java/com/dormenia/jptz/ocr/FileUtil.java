/*
 * Maps OCR photo names to files in the app's private files directory, and decodes an image file
 * back into a Bitmap.
 */
package com.dormenia.jptz.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static final String IMG_BANK_CARD = "ocrBankCard.jpg";
    public static final String IMG_ID_CARD_FRONT = "ocrIdFront.jpg";
    public static final String IMG_ID_CARD_BACK = "ocrIdBack.jpg";

    public static File getSaveFile(Context context, String fileName) {
        // A null or empty name falls back to the default name, so the returned File always names a
        // file inside the files directory rather than the directory itself.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "ocrPic.jpg";
        }
        File file = new File(context.getFilesDir(), fileName);
        return file;
    }

    /**
     * Returns null when decoding fails or throws, so callers must handle a null bitmap.
     */
    public static Bitmap getBitmapFromFile(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

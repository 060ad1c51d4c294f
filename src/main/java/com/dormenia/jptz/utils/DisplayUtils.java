/*
 * Static helpers for pixel sizes, screen and system bar dimensions, Base64 encoding of bitmaps,
 * and a full-screen zoomable view of an ImageView's picture. None of them keeps any state between
 * calls.
 */
package com.dormenia.jptz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dormenia.jptz.widget.PinchImageView;

import java.io.ByteArrayOutputStream;

public class DisplayUtils {

    public static int dp2px(float dp) {
        // Uses the system resources' density rather than a context's; for example, 16dp at density
        // 3 gives 48, and 1dp at 2.625 rounds to 3.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name and returns 0 when the platform does not define
        // it.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of the on-screen navigation bar: the real display height less the usable one. */
    public static int getVirtualBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        // The real metrics cover the whole display, while getMetrics leaves out the system
        // decorations. For example, 2340 real and 2210 usable gives 130. The max keeps the result
        // from going below 0.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /** The bitmap compressed in the given format, as Base64 text without line breaks. */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For a lossless format such as PNG the quality value is ignored.
        image.compress(format, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Shows the thumbnail's picture full screen, zoomable; a tap closes it. */
    public static void popupBigImage(Context context, ImageView thumbnail) {
        // With no picture in the thumbnail, no dialog opens.
        if (thumbnail.getDrawable() == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        PinchImageView image = new PinchImageView(context);
        // A new Drawable from the constant state lets the dialog's view set its own bounds without
        // changing the thumbnail's. When there is no constant state, the same Drawable object is
        // used.
        image.setImageDrawable(thumbnail.getDrawable().getConstantState() == null
                ? thumbnail.getDrawable() : thumbnail.getDrawable().getConstantState().newDrawable());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // -1 is MATCH_PARENT in both directions, so the image fills the dialog.
        dialog.setContentView(image, new ViewGroup.LayoutParams(-1, -1));
        Window window = dialog.getWindow();
        if (window != null) {
            // Black shows around the image wherever it does not cover the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();
    }
}

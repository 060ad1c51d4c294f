package com.dormenia.jptz.utils;

import android.content.Context;
import android.util.TypedValue;

public class ConvertUtils {
    /**
     * Pixels for dp on the context's display; callers round with a cast.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

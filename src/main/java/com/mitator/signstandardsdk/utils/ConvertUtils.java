/*
 * Converts dp to unrounded pixels using the screen density, e.g. 10 dp at density 2.0 gives 20.0.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;

public class ConvertUtils {

    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

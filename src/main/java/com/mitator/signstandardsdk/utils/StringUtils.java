/*
 * Parses an int after trimming surrounding spaces. Null or out-of-range input is logged and gives
 * 0, as "4.2" does; " 42 " gives 42.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;

public class StringUtils {

    /**
     * 数字字符串转 int；空或非数字时为 0
     */
    public static int stringToInt(Context context, String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            LogUtil.loge("StringUtils", "not a number: " + str);
            return 0;
        }
    }
}

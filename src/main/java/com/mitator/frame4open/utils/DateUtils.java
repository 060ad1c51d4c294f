/*
 * Formats today's date as yyyy-MM-dd; a new SimpleDateFormat per call avoids sharing that
 * non-thread-safe class.
 */
package com.mitator.frame4open.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getNowDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}

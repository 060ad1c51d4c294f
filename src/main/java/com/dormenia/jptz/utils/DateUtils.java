package com.dormenia.jptz.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as text: "yyyy-MM-dd HH:mm:ss" for times the app stores or sends, "yyyy-MM-dd" (the
 * first ten characters) for the server's dates, "yyyyMMdd" for the fund system and OCR.
 */
public class DateUtils {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";
    /**
     * Existing individual accounts had to complete their CRS self-declaration by the end of 2018
     * (Beijing time); after that a pending declaration no longer lets the user go on.
     */
    private static final long CRS_DEADLINE = parse("2019-01-01 00:00:00 +0800", TIME + " Z").getTime();

    public static String getCurrentTime() {
        return format(new Date(), TIME);
    }

    /** When the recording started, in the same form as getCurrentTime. */
    public static String getCurrentTimestamp() {
        return format(new Date(), TIME);
    }

    /** Now plus the given number of years, e.g. a risk assessment's expiry. */
    public static String getYearsAfterNowTimeStamp(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return format(calendar.getTime(), TIME);
    }

    /** Seconds from a getCurrentTime value until now; 0 when there is no such value. */
    public static long getSecondFromStartToEnd(String startTime) {
        Date start = TextUtils.isEmpty(startTime) ? null : parse(startTime, TIME);
        return start == null ? 0 : Math.max(0, (System.currentTimeMillis() - start.getTime()) / 1000);
    }

    /** Whole days from a server date (e.g. a fund's establishment) until today; 0 without one. */
    public static int getDayFromStartToEnd(String startDate) {
        Date start = day(startDate);
        if (start == null) {
            return 0;
        }
        return (int) ((day(format(new Date(), DAY)).getTime() - start.getTime()) / (24 * 3600 * 1000L));
    }

    /** Whether a proof's expiry date lies before today. No date means nothing has expired. */
    public static boolean isProofOverExpire(String expiryDate) {
        Date expiry = day(expiryDate);
        return expiry != null && expiry.before(day(format(new Date(), DAY)));
    }

    /** Whether the server time (milliseconds since the epoch) is past the CRS deadline. */
    public static boolean isTimeUp(long now) {
        return now >= CRS_DEADLINE;
    }

    /** "2030-01-01" → "2030年01月01日". */
    public static String formatBirth(String date) {
        Date d = day(date);
        return d == null ? date : format(d, "yyyy年MM月dd日");
    }

    /** The fund system's "20190115" → "2019-01-15". */
    public static String formatPublicDate(String date) {
        Date d = TextUtils.isEmpty(date) ? null : parse(date, "yyyyMMdd");
        return d == null ? date : format(d, DAY);
    }

    /** An OCR'd "20150101" → "2015-01-01"; anything else (e.g. "长期") stays as it is. */
    public static String getFormatDateStr(String date) {
        return date != null && date.matches("\\d{8}") ? formatPublicDate(date) : date;
    }

    public static String millisecond2String(Date date, String pattern) {
        return format(date, pattern);
    }

    /** Seconds since the epoch of a date in the given pattern; 0 if it does not parse. */
    public static long string2Millisecond(String date, String pattern) {
        Date d = parse(date, pattern);
        return d == null ? 0 : d.getTime() / 1000;
    }

    private static Date day(String date) {
        return date == null || date.length() < 10 ? null : parse(date.substring(0, 10), DAY);
    }

    private static String format(Date date, String pattern) {
        return formatter(pattern).format(date);
    }

    private static Date parse(String date, String pattern) {
        try {
            return formatter(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format;
    }
}

package com.dormenia.jptz.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * 格式化七日年化收益率
     *
     * @param dayIncrease 七日年化收益率值
     * @return 格式化后的字符串
     */
    public static String formatPublicDayIncrease(String dayIncrease) {
        // Null, empty or non-numeric input yields "0.00". The "0" before the point keeps a
        // leading zero: "0.5" gives "0.50", and rounding is half-even.
        if (!TextUtils.isEmpty(dayIncrease)) {
            try {
                //先把字符串转换成double,然后给小数点后符保留两位
                double number = Double.parseDouble(dayIncrease);
                // Symbols follow the default locale, so the decimal mark may not be a dot.
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return "0.00";
    }

    /**
     * 格式化公募净值（Nav）
     *
     * @param nav 净值
     * @return 格式化后的字符串
     */
    public static String formatPublicNav(String nav) {
        // Null, empty or non-numeric input yields "0.0000". The "0" before the point keeps a
        // leading zero: "0.5" gives "0.5000".
        if (!TextUtils.isEmpty(nav)) {
            try {
                //先把字符串转换成double,然后给小数点后符保留四位
                double number = Double.parseDouble(nav);
                DecimalFormat df = new DecimalFormat("0.0000");
                return df.format(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return "0.0000";
    }

    /**
     * 金额格式化
     *
     * @param number    需要格式化的字符串
     * @param formatStr 格式化格式
     * @return 格式化后的字符串
     */
    public static String formatMoney(String number, String formatStr) {
        // No empty or parse guard here. The value goes through double, so amounts keep about
        // fifteen significant digits before formatting.
        DecimalFormat df = new DecimalFormat(formatStr);
        return df.format(Double.valueOf(number));
    }


    /**
     * 格式化字符串（保留两位小数点后的数字）
     *
     * @param money 需要格式化的字符串
     * @return 经过格式化后的字符串
     */
    public static String formatPublicMoney(String money) {
        // Null, empty or non-numeric input yields "0.00". The grouping size is the digit count
        // after the last comma, three here: "1234567.891" gives "1,234,567.89".
        if (!TextUtils.isEmpty(money)) {
            try {
                //先把字符串转换成double,然后给小数点后符保留两位
                double number = Double.parseDouble(money);
                DecimalFormat df = new DecimalFormat(",##0.00");
                return df.format(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return "0.00";
    }

    /**
     * 格式化金额
     *
     * @param money 需要格式化的数字
     * @return 经过格式化的数字
     */
    public static String formatPublicMoney(long money) {
        // A long always gets ".00": 1234567 gives "1,234,567.00".
        DecimalFormat df = new DecimalFormat(",##0.00");
        return df.format(money);
    }

    /**
     * 格式化金额
     *
     * @param money 需要格式化的数字
     * @return 经过格式化的数字
     */
    public static String formatPublicMoney(double money) {
        DecimalFormat df = new DecimalFormat(",##0.00");
        return df.format(money);
    }

    /**
     * 将金额换算成以“万”为单位的显示
     *
     * @param doubleRecordAmount 需要处理的字符串
     * @return 格式化后的字符串
     */
    public static String getDoubleRecordAmount(String doubleRecordAmount) {
        // Null or empty input returns "" with no "万" suffix.
        String doubleRecordTotalAmount = "";
        if (!TextUtils.isEmpty(doubleRecordAmount)) {
            // A non-numeric string throws NumberFormatException, which is not caught here.
            BigDecimal amount = new BigDecimal(doubleRecordAmount);
            BigDecimal tenThousand = new BigDecimal("10000");
            // Dividing by 10000 always terminates, so divide() without a scale cannot throw. The
            // result's scale decides which branch runs below.
            String amountInWan = "" + amount.divide(tenThousand);
            String totalAmountStr;
            // "123456" / 10000 = 12.3456, so this gives "12.35万". "50000.00" keeps its scale as
            // 5.00, giving "5.00万".
            if (amountInWan.contains(".")) {
                double amountInWanDouble = Double.parseDouble(amountInWan);
                DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
                totalAmountStr = decimalFormat.format(amountInWanDouble);
            } else {
                // "50000" / 10000 = 5 with scale 0, so this gives "5万".
                int amountInWanInt = Integer.parseInt(amountInWan);
                DecimalFormat decimalFormat = new DecimalFormat(",##0");
                totalAmountStr = decimalFormat.format(amountInWanInt);
            }

            doubleRecordTotalAmount = totalAmountStr + "万";
        }

        return doubleRecordTotalAmount;
    }
}

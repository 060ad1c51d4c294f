package com.dormenia.jptz.utils;

public class PhoneFormatCheckUtils {
    /** A mainland mobile number: 11 digits, "1" then 3-9 then nine more. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}

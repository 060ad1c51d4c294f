package com.dormenia.jptz.utils;

public class PasswordFormatCheckUtils {
    /** A login password: 8-16 letters and digits, with at least one of each. */
    public static boolean isFormatLegal(String password) {
        return password != null && password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}");
    }
}

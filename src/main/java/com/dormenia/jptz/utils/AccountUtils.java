package com.dormenia.jptz.utils;

import java.util.regex.Pattern;

public class AccountUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * "招商银行 (1234)": the bank name and the card's last four digits, as the bank card pickers
     * label a card.
     */
    public static String formatBankName(String bankName, String cardNo) {
        if (cardNo == null) {
            return bankName;
        }
        return bankName + " (" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")";
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}

package com.dormenia.jptz.utils;

public class InputFormatCheckUtils {

    /** Full-width characters (ＡＢＣ１２３, the ideographic space) to their half-width forms. */
    public static String ToDBC(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /** An identifier code (标识码): at least 6 upper-case letters and digits, nothing else. */
    public static boolean isIdentifierCodeFormatLegal(String code) {
        return code != null && code.matches("[0-9A-Z]{6,}");
    }
}

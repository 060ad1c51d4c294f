/*
 * Computes the MD5 of a string's US-ASCII bytes and returns it as 32 hex digits: uppercase from
 * msgDigestMD5 and lowercase from msgDigest. Both return "" when MD5 is unavailable.
 */
package com.prilania.cysdk.utils;

import android.annotation.TargetApi;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数据摘要
 */
public class DataDigest {

    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    @TargetApi(9)
    public static String msgDigestMD5(String data) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // US-ASCII maps each code point to one byte, so the byte count is taken from the array.
            // Non-ASCII chars are hashed as '?'.
            byte[] bytes = data.getBytes(Charset.forName("US-ASCII"));
            mDigest.update(bytes, 0, bytes.length);
            byte[] digest = mDigest.digest();
            char[] hex = new char[2 * digest.length];
            int k = 0;
            for (byte byte0 : digest) {
                // byte0 is sign-extended to int, but & 0xf still isolates the high nibble; 0xA3
                // yields 'A' here and '3' on the next line.
                hex[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hex[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * MD5 摘要，返回小写十六进制字符串
     */
    public static String msgDigest(String data) {
        String str;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = data.getBytes(Charset.forName("US-ASCII"));
            mDigest.update(bytes, 0, bytes.length);
            byte[] digest = mDigest.digest();
            // Signum 1 keeps the value positive even when the first digest byte has its high bit
            // set.
            BigInteger bi = new BigInteger(1, digest);
            // The width is 16 << 1 = 32, so "%032x" restores the leading zeros that BigInteger
            // drops; a digest starting with 0x0F prints as "0f...".
            str = String.format("%0" + (digest.length << 1) + "x", bi);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }
}

/*
 * Builds AES key and IV specs from strings and encrypts or decrypts UTF-8 text with them. Callers
 * turn their strings into specs with getKey and getIv, then pass the same pair to both cipher
 * methods. Each cipher call gets a fresh Cipher, so no cipher state is shared between calls or
 * threads.
 */
package com.mitator.signstandardsdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口加解密：AES/CBC/PKCS5Padding，密文为 Base64。
 * key 和 iv 取字符串 UTF-8 字节的前 16 位，不足补 0。
 */
public class AESUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static SecretKeySpec getKey(String key) {
        // The result is always exactly 16 bytes, which makes this an AES-128 key.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES");
    }

    public static IvParameterSpec getIv(String iv) {
        // CBC needs an IV of exactly the block size, 16 bytes, which copyOf guarantees.
        return new IvParameterSpec(Arrays.copyOf(iv.getBytes(UTF8), 16));
    }

    public static String aesEncipherString(SecretKeySpec key, IvParameterSpec iv, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // NO_WRAP gives Base64 with no line breaks in it.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decryptString(SecretKeySpec key, IvParameterSpec iv, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // DEFAULT decoding also accepts input that contains line breaks. With a wrong key or IV,
        // doFinal usually fails the padding check and throws to the caller.
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), UTF8);
    }
}

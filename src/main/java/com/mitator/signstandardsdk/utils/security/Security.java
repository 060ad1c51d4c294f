/*
 * Hashes a string's UTF-8 bytes with MD5 through DigestUtils. The hex result is always 32
 * characters long.
 */
package com.mitator.signstandardsdk.utils.security;

import org.apache.commons.codec.digest.DigestUtils;

public class Security {

    /**
     * 图片请求的 access_token：MD5(timestamp 头的值)，十六进制小写
     */
    public static String getMD5Value(String value) {
        return DigestUtils.md5Hex(value);
    }
}

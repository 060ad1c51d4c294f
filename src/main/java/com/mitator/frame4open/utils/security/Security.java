/*
 * Builds the recording-service request signature: the lowercase hex MD5 of the timestamp's decimal
 * text followed by HttpConst.KEY.
 */
package com.mitator.frame4open.utils.security;

import com.mitator.frame4open.http.base.HttpConst;

import org.apache.commons.codec.digest.DigestUtils;

public class Security {

    /**
     * 录制服务的请求签名：MD5(时间戳 + KEY)，十六进制小写
     */
    public static String getMD5Value(long timeStamp) {
        return DigestUtils.md5Hex(timeStamp + HttpConst.KEY);
    }
}

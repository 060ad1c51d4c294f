// Stand-in for Baidu OCR's access token (com.baidu.ocr.sdk.model.AccessToken); the OCR stand-in never
// grants one.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private long expiresAt;

    public boolean hasExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}

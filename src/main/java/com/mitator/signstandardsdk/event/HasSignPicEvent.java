/*
 * Mutable event carrying one signature image as a base64 string, set after construction with
 * setPicbase64.
 */
package com.mitator.signstandardsdk.event;

/**
 * 签名板给出的签名图（base64，不带 data: 前缀）
 */
public class HasSignPicEvent {
    private String picbase64;

    public String getPicbase64() {
        return picbase64;
    }

    public void setPicbase64(String picbase64) {
        this.picbase64 = picbase64;
    }
}

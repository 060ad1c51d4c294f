/*
 * Request body carrying one verification code string.
 */
package com.dormenia.jptz.bean.puboffered;

public class CheckPhoneBody {
    private String verifyCode;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}

/*
 * Wraps a single trade password string for verification and has only a setter.
 */
package com.dormenia.jptz.bean.puboffered;

public class PasswordVerifyBody {
    private String tradePw;

    public void setTradePw(String tradePw) {
        this.tradePw = tradePw;
    }
}

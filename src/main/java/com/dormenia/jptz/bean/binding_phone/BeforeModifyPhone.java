/*
 * Wraps a single verification code that is fixed at construction and has no getter.
 */
package com.dormenia.jptz.bean.binding_phone;

public class BeforeModifyPhone {
    private String verifyCode;

    public BeforeModifyPhone(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}

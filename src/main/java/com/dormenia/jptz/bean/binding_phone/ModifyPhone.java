/*
 * Pairs a phone number with a verification code. Both are fixed at construction, and there are no
 * getters.
 */
package com.dormenia.jptz.bean.binding_phone;

public class ModifyPhone {
    private String phoneNum;
    private String verifyCode;

    public ModifyPhone(String phoneNum, String verifyCode) {
        this.phoneNum = phoneNum;
        this.verifyCode = verifyCode;
    }
}

/*
 * Collects a username, a verification code and a password for registration. It has only setters,
 * so this class can't read the values back.
 */
package com.dormenia.jptz.bean.register;

public class Register {
    private String username;
    private String verifyCode;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Request body for resetting a password by username and verification code. Each of its three
 * fields is set separately and stays null until set.
 */
package com.dormenia.jptz.bean.password;

public class ResetPassword {
    private String username;
    private String verifyCode;
    private String newPassword;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}

/*
 * Request body carrying the old and new password, set once by the constructor.
 */
package com.dormenia.jptz.bean.password;

public class ChangePassword {
    private String oldPassword;
    private String newPassword;

    public ChangePassword(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}

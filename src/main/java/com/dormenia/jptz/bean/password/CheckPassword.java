/*
 * Request body holding a single password to be checked.
 */
package com.dormenia.jptz.bean.password;

public class CheckPassword {
    private String password;

    public CheckPassword(String password) {
        this.password = password;
    }
}

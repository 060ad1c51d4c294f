/*
 * Request body carrying a username and password, fixed by the constructor and with no getters.
 */
package com.dormenia.jptz.bean.login;

public class Login {
    private String username;
    private String password;

    public Login(String username, String password) {
        this.username = username;
        this.password = password;
    }
}

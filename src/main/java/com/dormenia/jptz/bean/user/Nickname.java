/*
 * Wraps a single nickname string, fixed at construction.
 */
package com.dormenia.jptz.bean.user;

public class Nickname {
    private String nickname;

    public Nickname(String nickname) {
        this.nickname = nickname;
    }
}

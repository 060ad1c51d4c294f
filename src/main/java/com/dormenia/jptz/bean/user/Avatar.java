/*
 * Wraps one avatar string, which only the constructor sets.
 */
package com.dormenia.jptz.bean.user;

public class Avatar {
    private String avatar;

    public Avatar(String avatar) {
        this.avatar = avatar;
    }
}

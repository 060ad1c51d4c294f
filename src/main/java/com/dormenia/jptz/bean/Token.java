/*
 * Wraps a single token string, which is null when never assigned.
 */
package com.dormenia.jptz.bean;

public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}

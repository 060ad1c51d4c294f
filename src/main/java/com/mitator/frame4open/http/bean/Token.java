/*
 * Holds the access token read from the token endpoint; the getter and setter names give fastjson
 * the property access_token.
 */
package com.mitator.frame4open.http.bean;

public class Token {

    /**
     * 开放平台接口的访问 token
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}

/*
 * Generic envelope holding a result code and message as strings, plus a content payload whose type
 * T the caller picks.
 */
package com.dormenia.jptz.bean;

public class HttpResult<T> {
    private String resultCode;
    private String resultMsg;
    private T content;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getContent() {
        return content;
    }
}

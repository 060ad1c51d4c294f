/*
 * Pairs a method name with params of any type, both fixed at construction.
 */
package com.dormenia.jptz.bean.event;

public class EventRequest {
    private String method;
    private Object params;

    public EventRequest(String method, Object params) {
        this.method = method;
        this.params = params;
    }
}

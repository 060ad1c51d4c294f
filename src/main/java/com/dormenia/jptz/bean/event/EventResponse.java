/*
 * Read-only pair of an integer code and a name.
 */
package com.dormenia.jptz.bean.event;

public class EventResponse {
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

/*
 * One page of MyEvent items together with the server's total count. It has no constructor or
 * setters, so its fields are written directly.
 */
package com.dormenia.jptz.bean.event;

import java.util.List;

public class MyEventResponse {
    private int total;
    private List<MyEvent> list;

    public int getTotal() {
        return total;
    }

    public List<MyEvent> getList() {
        return list;
    }
}

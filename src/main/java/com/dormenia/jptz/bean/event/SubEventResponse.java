/*
 * One page of SubEvent items with the total count. It has no setters, so its fields are written
 * directly.
 */
package com.dormenia.jptz.bean.event;

import java.util.List;

public class SubEventResponse {
    private int total;
    private List<SubEvent> list;

    public int getTotal() {
        return total;
    }

    public List<SubEvent> getList() {
        return list;
    }
}

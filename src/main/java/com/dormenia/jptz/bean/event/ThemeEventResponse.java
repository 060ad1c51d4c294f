/*
 * One page of ThemeEvent entries together with the server's total count. It has no setters, so its
 * fields are written directly.
 */
package com.dormenia.jptz.bean.event;

import java.util.List;

public class ThemeEventResponse {
    private int total;
    private List<ThemeEvent> list;

    public int getTotal() {
        return total;
    }

    public List<ThemeEvent> getList() {
        return list;
    }
}

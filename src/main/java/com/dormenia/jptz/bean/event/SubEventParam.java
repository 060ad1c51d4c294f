/*
 * Request body asking for one page of a customer's events, filtered by a list of integer event
 * type codes, with every field set in the constructor.
 */
package com.dormenia.jptz.bean.event;

import java.util.List;

public class SubEventParam {
    private long customerId;
    private List<Integer> eventTypes;
    private int pageSize;
    private int pageNum;

    public SubEventParam(long customerId, List<Integer> eventTypes, int pageSize, int pageNum) {
        this.customerId = customerId;
        // The reference is stored as given, so later changes to the caller's list show up in this
        // body.
        this.eventTypes = eventTypes;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}

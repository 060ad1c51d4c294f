/*
 * Request body asking for one page of a customer's events. Its fields are set once in the
 * constructor and have no getters.
 */
package com.dormenia.jptz.bean.event;

public class MyEventParam {
    private long customerId;
    private int pageSize;
    private int pageNum;

    public MyEventParam(long customerId, int pageSize, int pageNum) {
        this.customerId = customerId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}

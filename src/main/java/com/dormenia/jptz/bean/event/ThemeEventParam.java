/*
 * Request body asking for one page of events under a single theme, which is given by a string
 * themeInfoId and set once in the constructor.
 */
package com.dormenia.jptz.bean.event;

public class ThemeEventParam {
    private long customerId;
    private String themeInfoId;
    private int pageSize;
    private int pageNum;

    public ThemeEventParam(long customerId, String themeInfoId, int pageSize, int pageNum) {
        this.customerId = customerId;
        this.themeInfoId = themeInfoId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}

/*
 * Request body asking for one page of messages of a given integer type, with the page number and
 * page size.
 */
package com.dormenia.jptz.bean.message;

public class RequestMessageListBean {
    private int type;
    private int page;
    private int size;

    public RequestMessageListBean(int type, int page, int size) {
        this.type = type;
        this.page = page;
        this.size = size;
    }
}

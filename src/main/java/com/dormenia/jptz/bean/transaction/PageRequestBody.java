/*
 * Carries the page number to request, which only the constructor sets.
 */
package com.dormenia.jptz.bean.transaction;

public class PageRequestBody {
    private int page;

    public PageRequestBody(int page) {
        this.page = page;
    }
}

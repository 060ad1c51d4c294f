/*
 * Request body carrying one originalappsheetno string, set through its setter.
 */
package com.dormenia.jptz.bean.puboffered;

public class CancelOrderBody {
    private String originalappsheetno;

    public void setOriginalappsheetno(String originalappsheetno) {
        this.originalappsheetno = originalappsheetno;
    }
}

/*
 * Read-only holder of one fileId string returned by a fund file query.
 */
package com.dormenia.jptz.bean.puboffered;

public class QueryFundFileResult {
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}

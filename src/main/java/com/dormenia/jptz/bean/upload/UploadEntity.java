/*
 * Pairs a param string with an UploadFile. Both are read-only here.
 */
package com.dormenia.jptz.bean.upload;

public class UploadEntity {
    private String param;
    private UploadFile uploadFile;

    public String getParam() {
        return param;
    }

    public UploadFile getUploadFile() {
        return uploadFile;
    }
}

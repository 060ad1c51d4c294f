/*
 * Holds one field, the recording's URL, with a plain getter and setter.
 */
package com.mitator.videolib.http.bean;

/**
 * 录制服务返回的录制信息
 */
public class RemoteVideo {

    /**
     * 录制文件地址
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Response data of ComService.getPreviewUrl: a single URL for viewing an OSS object.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * OSS 文件的临时预览地址
 */
public class PreviewEntity {
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}

/*
 * Serializable parameter bundle for previewing a stored file, so it can travel in an Intent or
 * Bundle. bucketName and objectKey locate the object, the same pair that ComService.getPreviewUrl
 * takes. The two title strings are carried alongside them for display.
 */
package com.mitator.signstandardsdk.http.bean;

import java.io.Serializable;

public class PreviewFileParam implements Serializable {
    private String bucketName;
    private String objectKey;
    private String previewTitle;
    private String confirmButtonTitle;

    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getObjectKey() { return objectKey; }
    public void setObjectKey(String objectKey) { this.objectKey = objectKey; }
    public String getPreviewTitle() { return previewTitle; }
    public void setPreviewTitle(String previewTitle) { this.previewTitle = previewTitle; }
    public String getConfirmButtonTitle() { return confirmButtonTitle; }
    public void setConfirmButtonTitle(String confirmButtonTitle) { this.confirmButtonTitle = confirmButtonTitle; }
}

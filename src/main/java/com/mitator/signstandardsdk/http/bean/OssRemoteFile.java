/*
 * Names one object in OSS storage by bucket and key, plus a URL for viewing it. Contract and
 * FileInfoEx store this shape as JSON strings. Being Parcelable, it can travel in Intent extras,
 * and BaseContractPreviewActivity.initWebview loads its url into the PDF viewer.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OSS 上的文件（订单数据里以 JSON 字符串出现）
 */
public class OssRemoteFile implements Parcelable {
    private String bucketName;
    private String objectKey;
    private String url;
    /**
     * Boxed so that an unknown page count stays null instead of 0. It is parcelled with writeValue
     * and readValue, which keep the null across the round trip.
     */
    private Integer pdfPage;

    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getObjectKey() { return objectKey; }
    public void setObjectKey(String objectKey) { this.objectKey = objectKey; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Integer getPdfPage() { return pdfPage; }
    public void setPdfPage(Integer pdfPage) { this.pdfPage = pdfPage; }

    public OssRemoteFile() {
    }

    protected OssRemoteFile(Parcel in) {
        bucketName = in.readString();
        objectKey = in.readString();
        url = in.readString();
        pdfPage = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketName);
        dest.writeString(objectKey);
        dest.writeString(url);
        dest.writeValue(pdfPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OssRemoteFile> CREATOR = new Creator<OssRemoteFile>() {
        @Override
        public OssRemoteFile createFromParcel(Parcel source) {
            return new OssRemoteFile(source);
        }

        @Override
        public OssRemoteFile[] newArray(int size) {
            return new OssRemoteFile[size];
        }
    };
}

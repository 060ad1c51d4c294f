/*
 * Holds one file record of a visit and moves it between Android components as a Parcelable, with
 * fastjson turning the JSON text in materialValue into an OssRemoteFile on demand. writeToParcel
 * and the Parcel constructor must stay in lockstep: both handle the same ten fields in the same
 * order. Android uses the CREATOR to rebuild instances from that stream.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/**
 * 访谈文件信息 实体类
 */

public class VisitFileInfoEntity implements Parcelable {
    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR; newArray only allocates, leaving every slot null.
     */
    public static final Creator<VisitFileInfoEntity> CREATOR = new Creator<VisitFileInfoEntity>() {
        @Override
        public VisitFileInfoEntity createFromParcel(Parcel source) {
            return new VisitFileInfoEntity(source);
        }

        @Override
        public VisitFileInfoEntity[] newArray(int size) {
            return new VisitFileInfoEntity[size];
        }
    };
    private String queryData;
    private int fileId;
    private int visitId;
    /**
     * Boxed so a missing order can be null, which is why it goes through writeValue/readValue
     * rather than writeLong/readLong.
     */
    private Long orderId;
    private String materialCode;
    private String materialValue;
    private String fileName;
    private String url;
    private String description;

    public OssRemoteFile getOssRemoteFile() {
        // Parses materialValue afresh on every call and caches the result in the field, so a later
        // writeToParcel carries whatever the most recent call produced; before any call the field
        // holds null or its unparcelled value.
        ossRemoteFile = (OssRemoteFile) JSONObject.parseObject(materialValue,OssRemoteFile.class);
        return ossRemoteFile;
    }

    public void setOssRemoteFile(OssRemoteFile ossRemoteFile) {
        this.ossRemoteFile = (OssRemoteFile) JSONObject.parseObject(materialValue,OssRemoteFile.class);
    }

    private OssRemoteFile ossRemoteFile;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getVisitId() {
        return visitId;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(String materialValue) {
        this.materialValue = materialValue;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: each write must match the read at the same position in
        // the Parcel constructor, or later fields are read as the wrong type.
        dest.writeString(this.queryData);
        dest.writeInt(this.fileId);
        dest.writeInt(this.visitId);
        dest.writeValue(this.orderId);
        dest.writeString(this.materialCode);
        dest.writeString(this.materialValue);
        dest.writeString(this.fileName);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeParcelable(this.ossRemoteFile, flags);
    }

    public VisitFileInfoEntity() {
    }

    protected VisitFileInfoEntity(Parcel in) {
        this.queryData = in.readString();
        this.fileId = in.readInt();
        this.visitId = in.readInt();
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.materialCode = in.readString();
        this.materialValue = in.readString();
        this.fileName = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.ossRemoteFile = in.readParcelable(OssRemoteFile.class.getClassLoader());
    }

}

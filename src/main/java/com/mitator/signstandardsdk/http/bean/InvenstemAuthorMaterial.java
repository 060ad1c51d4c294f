/*
 * Represents one uploaded user material: ids, category, code and name strings, an audit state and
 * failure reason, timestamps, a raw materialValue string and a parsed OssRemoteFile. getImageUrl
 * turns a JSON string into an OssRemoteFile with fastjson and returns its URL. The rest is
 * accessors plus Parcelable support, where writeToParcel and the Parcel constructor must list the
 * twelve fields in one order.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

public class InvenstemAuthorMaterial implements Parcelable {

    /**
     * A String in this class, so it is parcelled with writeString rather than writeValue.
     */
    private String queryData;
    private Long created;
    private Long updated;
    private Integer userMaterialId;
    private Integer userId;
    private String materialCategory;
    private String materialCode;
    /**
     * Kept as a plain string; nothing in this class keeps it in step with ossRemoteFile.
     */
    private String materialValue;
    private Integer auditState;
    private String auditFailure;
    private String materialName;
    /**
     * Filled only through its setter or the Parcel constructor, never from materialValue.
     */
    private OssRemoteFile ossRemoteFile;

    public OssRemoteFile getOssRemoteFile() {
        return ossRemoteFile;
    }

    public void setOssRemoteFile(OssRemoteFile ossRemoteFile) {
        this.ossRemoteFile = ossRemoteFile;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * Parses its argument, not the field of the same name, so callers pass the text they want
     * read, e.g. getImageUrl(getMaterialValue()). If parsing yields null the method returns null;
     * exceptions from fastjson are not caught here.
     */
    public String getImageUrl(String materialValue){
      OssRemoteFile  ossRemoteFile= JSON.parseObject(materialValue,OssRemoteFile.class);
      return ossRemoteFile == null ? null : ossRemoteFile.getUrl();
    }

    public String getQueryData() {
        return queryData;
    }

    public void setQueryData(String queryData) {
        this.queryData = queryData;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getUserMaterialId() {
        return userMaterialId;
    }

    public void setUserMaterialId(Integer userMaterialId) {
        this.userMaterialId = userMaterialId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getMaterialCategory() {
        return materialCategory;
    }

    public void setMaterialCategory(String materialCategory) {
        this.materialCategory = materialCategory;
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

    public Integer getAuditState() {
        return auditState;
    }

    public void setAuditState(Integer auditState) {
        this.auditState = auditState;
    }

    public String getAuditFailure() {
        return auditFailure;
    }

    public void setAuditFailure(String auditFailure) {
        this.auditFailure = auditFailure;
    }

    public InvenstemAuthorMaterial() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // queryData comes first, as a string, so the reader must begin with readString before the
        // two Long timestamps.
        dest.writeString(this.queryData);
        dest.writeValue(this.created);
        dest.writeValue(this.updated);
        dest.writeValue(this.userMaterialId);
        dest.writeValue(this.userId);
        dest.writeString(this.materialCategory);
        dest.writeString(this.materialCode);
        dest.writeString(this.materialValue);
        // auditState sits between two strings, so it must be read with readValue at this exact
        // position.
        dest.writeValue(this.auditState);
        dest.writeString(this.auditFailure);
        dest.writeString(this.materialName);
        // The nested file is written last, after all the strings and numbers, and is read last as
        // well.
        dest.writeParcelable(this.ossRemoteFile, flags);
    }

    /**
     * Reads in writeToParcel's order. Every read here relies on that order, because Parcel data
     * carries no field names.
     */
    protected InvenstemAuthorMaterial(Parcel in) {
        this.queryData = in.readString();
        this.created = (Long) in.readValue(Long.class.getClassLoader());
        this.updated = (Long) in.readValue(Long.class.getClassLoader());
        this.userMaterialId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.materialCategory = in.readString();
        this.materialCode = in.readString();
        this.materialValue = in.readString();
        this.auditState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.auditFailure = in.readString();
        this.materialName = in.readString();
        // OssRemoteFile's class loader is used to find its CREATOR; a null written file comes back
        // as null.
        this.ossRemoteFile = in.readParcelable(OssRemoteFile.class.getClassLoader());
    }

    public static final Parcelable.Creator<InvenstemAuthorMaterial> CREATOR = new Parcelable.Creator<InvenstemAuthorMaterial>() {
        @Override
        public InvenstemAuthorMaterial createFromParcel(Parcel source) {
            return new InvenstemAuthorMaterial(source);
        }

        @Override
        public InvenstemAuthorMaterial[] newArray(int size) {
            return new InvenstemAuthorMaterial[size];
        }
    };
}

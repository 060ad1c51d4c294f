/*
 * Supplementary file attached to an order, parcelable so it can pass between screens. Unlike
 * Contract, it carries a fileType and has no originalValue. fileType is a String while fileState
 * is a nullable Integer, so comparisons must use the matching type: "3" for a notice, 2 for
 * signed. The Parcel constructor reads in exactly the order writeToParcel writes.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 补充文件。fileType："1" 补充协议，"2" 征求意见函，"3" 通知（无需签署）；fileState 1 待签，2 已签
 */
public class Supplement implements Parcelable {
    private Integer fileState;
    private String fileType;
    private String fileUrl;
    private String materialValue;
    private String version;

    public Integer getFileState() { return fileState; }
    public void setFileState(Integer fileState) { this.fileState = fileState; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getMaterialValue() { return materialValue; }
    public void setMaterialValue(String materialValue) { this.materialValue = materialValue; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    public Supplement() {
    }

    protected Supplement(Parcel in) {
        // readValue and writeValue keep a null fileState, where an unboxing readInt or writeInt
        // would throw.
        fileState = (Integer) in.readValue(Integer.class.getClassLoader());
        fileType = in.readString();
        fileUrl = in.readString();
        materialValue = in.readString();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(fileState);
        dest.writeString(fileType);
        dest.writeString(fileUrl);
        dest.writeString(materialValue);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Supplement> CREATOR = new Creator<Supplement>() {
        @Override
        public Supplement createFromParcel(Parcel source) {
            return new Supplement(source);
        }

        @Override
        public Supplement[] newArray(int size) {
            return new Supplement[size];
        }
    };
}

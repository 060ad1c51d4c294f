/*
 * Holds an order's contract so it can pass between Android screens as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so both lists must
 * change together. materialValue and originalValue stay raw JSON strings here, and
 * ResultInfo.strJsonToBan can turn such a string into a result.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单的合同：materialValue / originalValue 是 OssRemoteFile 的 JSON（签后 / 原件）
 */
public class Contract implements Parcelable {
    private Integer fileState;
    private String fileUrl;
    private String materialValue;
    private String originalValue;
    private String version;

    public Integer getFileState() { return fileState; }
    public void setFileState(Integer fileState) { this.fileState = fileState; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getMaterialValue() { return materialValue; }
    public void setMaterialValue(String materialValue) { this.materialValue = materialValue; }
    public String getOriginalValue() { return originalValue; }
    public void setOriginalValue(String originalValue) { this.originalValue = originalValue; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    public Contract() {
    }

    protected Contract(Parcel in) {
        // fileState is a nullable Integer, so it goes through readValue and writeValue, which keep
        // a null. An unboxing writeInt would throw on null.
        fileState = (Integer) in.readValue(Integer.class.getClassLoader());
        fileUrl = in.readString();
        materialValue = in.readString();
        originalValue = in.readString();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(fileState);
        dest.writeString(fileUrl);
        dest.writeString(materialValue);
        dest.writeString(originalValue);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the framework rebuild Contract objects and arrays when reading them back from a Parcel,
     * for example from Intent extras or a Bundle.
     */
    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {
            return new Contract(source);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };
}

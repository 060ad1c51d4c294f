/*
 * Holds one risk disclosure document: file path and URL, content, material value, version and
 * original value as strings, plus four nullable Integer state fields, and moves it through an
 * Android Parcel. writeToParcel writes the four leading strings, then the four Integers with
 * writeValue, then version and originalValue. The Parcel constructor reads them in that same
 * order, and CREATOR rebuilds instances and typed arrays when the framework unparcels them.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RiskReveal implements Parcelable{
    private String filePath;
    private String fileUrl;
    private String content;
    private String materialValue;
    /**
     * The Integer states are boxed so that a missing value stays null instead of becoming 0. Code
     * that reads them must handle null before unboxing.
     */
    private Integer fileState;
    private Integer isManagerRevealBook;
    private Integer investorState;
    private Integer plannerState;
    private String version;
    private String originalValue;

    public Integer getInvestorState() {
        return investorState;
    }

    public void setInvestorState(Integer investorState) {
        this.investorState = investorState;
    }

    public Integer getPlannerState() {
        return plannerState;
    }

    public void setPlannerState(Integer plannerState) {
        this.plannerState = plannerState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(String materialValue) {
        this.materialValue = materialValue;
    }

    public Integer getFileState() {
        return fileState;
    }

    public void setFileState(Integer fileState) {
        this.fileState = fileState;
    }

    public Integer getIsManagerRevealBook() {
        return isManagerRevealBook;
    }

    public void setIsManagerRevealBook(Integer isManagerRevealBook) {
        this.isManagerRevealBook = isManagerRevealBook;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    /**
     * Leaves every field null.
     */
    public RiskReveal() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        dest.writeString(this.fileUrl);
        dest.writeString(this.content);
        dest.writeString(this.materialValue);
        // writeValue records a type tag before each Integer, so null survives the round trip.
        // writeInt here would throw a NullPointerException on a null field.
        dest.writeValue(this.fileState);
        dest.writeValue(this.isManagerRevealBook);
        dest.writeValue(this.investorState);
        dest.writeValue(this.plannerState);
        dest.writeString(this.version);
        dest.writeString(this.originalValue);
    }

    protected RiskReveal(Parcel in) {
        this.filePath = in.readString();
        this.fileUrl = in.readString();
        this.content = in.readString();
        this.materialValue = in.readString();
        // The cast relies on the value at this position being an Integer or null, which holds only
        // while this read order mirrors writeToParcel.
        this.fileState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isManagerRevealBook = (Integer) in.readValue(Integer.class.getClassLoader());
        this.investorState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.plannerState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.version = in.readString();
        this.originalValue = in.readString();
    }

    public static final Parcelable.Creator<RiskReveal> CREATOR = new Parcelable.Creator<RiskReveal>() {
        @Override
        public RiskReveal createFromParcel(Parcel source) {
            return new RiskReveal(source);
        }

        @Override
        public RiskReveal[] newArray(int size) {
            return new RiskReveal[size];
        }
    };
}

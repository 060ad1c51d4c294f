/*
 * Describes a change in a product's risk level with a change flag, two risk level strings, a long
 * productRiskChangeDate and a prompt text, passed between components as an Android Parcel. The
 * fields are written as int, string, string, long, string, and the Parcel constructor reads them
 * back in exactly that order. CREATOR is the entry point the framework uses to rebuild instances
 * and arrays.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RiskChangeEntity implements Parcelable {
    private int isProductRiskChange;// 区别风险等级是否变化，产品风险等级降低与不变，以及升高
    private String productRiskLevel;
    private String newProductRisk;
    /**
     * Stored as a long rather than a date object, so it parcels with writeLong and is 0 on a new
     * instance until set.
     */
    private long productRiskChangeDate;
    private String promptContent;

    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public int getIsProductRiskChange() {
        return isProductRiskChange;
    }

    public void setIsProductRiskChange(int isProductRiskChange) {
        this.isProductRiskChange = isProductRiskChange;
    }

    public String getProductRiskLevel() {
        return productRiskLevel;
    }

    public void setProductRiskLevel(String productRiskLevel) {
        this.productRiskLevel = productRiskLevel;
    }

    public String getNewProductRisk() {
        return newProductRisk;
    }

    public void setNewProductRisk(String newProductRisk) {
        this.newProductRisk = newProductRisk;
    }

    public long getProductRiskChangeDate() {
        return productRiskChangeDate;
    }

    public void setProductRiskChangeDate(long productRiskChangeDate) {
        this.productRiskChangeDate = productRiskChangeDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The primitive fields use writeInt and writeLong, which cannot hold null. The String
        // fields use writeString, which keeps null.
        dest.writeInt(this.isProductRiskChange);
        dest.writeString(this.productRiskLevel);
        dest.writeString(this.newProductRisk);
        dest.writeLong(this.productRiskChangeDate);
        dest.writeString(this.promptContent);
    }

    public RiskChangeEntity() {
    }

    /**
     * Each read consumes exactly what one write produced. Reading int, string, string, long,
     * string in any other order would misread every later field.
     */
    protected RiskChangeEntity(Parcel in) {
        this.isProductRiskChange = in.readInt();
        this.productRiskLevel = in.readString();
        this.newProductRisk = in.readString();
        this.productRiskChangeDate = in.readLong();
        this.promptContent = in.readString();
    }

    public static final Parcelable.Creator<RiskChangeEntity> CREATOR = new Parcelable.Creator<RiskChangeEntity>() {
        @Override
        public RiskChangeEntity createFromParcel(Parcel source) {
            return new RiskChangeEntity(source);
        }

        @Override
        public RiskChangeEntity[] newArray(int size) {
            return new RiskChangeEntity[size];
        }
    };
}

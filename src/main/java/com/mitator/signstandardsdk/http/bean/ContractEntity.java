/*
 * Carries a contract's file data: the main file and the supplement-agreement file as OssRemoteFile
 * objects, their type codes, the supplement id and a RiskChangeEntity. When parcelled, the three
 * boxed numbers go first with writeValue, then the three nested Parcelables. The Parcel
 * constructor must read in exactly that order, which differs from the order the fields are
 * declared in.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractEntity implements Parcelable {
    /**
     * 合同初始化数据
     */
    private OssRemoteFile materialValue;
    /**
     * 文件类型
     */
    private Integer fileType;
    /**
     * 补充协议id
     */
    private Long supplementId;
    /**
     * 商定文件类型
     */
    private Integer supplementType;
    /**
     * 补充协议合同初始化数据
     */
    private OssRemoteFile supplementMaterialValue;

    /**
     * Nested Parcelable; it is written last in writeToParcel and read with RiskChangeEntity's
     * class loader.
     */
    private RiskChangeEntity riskChange;

    public RiskChangeEntity getRiskChange() {
        return riskChange;
    }

    public void setRiskChange(RiskChangeEntity riskChange) {
        this.riskChange = riskChange;
    }

    public OssRemoteFile getMaterialValue() {
        return materialValue;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public void setMaterialValue(OssRemoteFile materialValue) {
        this.materialValue = materialValue;
    }

    public ContractEntity() {
    }

    public OssRemoteFile getSupplementMaterialValue() {
        return supplementMaterialValue;
    }

    public void setSupplementMaterialValue(OssRemoteFile supplementMaterialValue) {
        this.supplementMaterialValue = supplementMaterialValue;
    }

    public Integer getSupplementType() {
        return supplementType;
    }

    public void setSupplementType(Integer supplementType) {
        this.supplementType = supplementType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Numbers go first, in the order fileType, supplementId, supplementType; each keeps its
        // boxed type tag, so the reader can cast back to Integer or Long.
        dest.writeValue(this.fileType);
        dest.writeValue(this.supplementId);
        dest.writeValue(this.supplementType);
        // writeParcelable records the nested object's class before its data, so a null file is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.materialValue, flags);
        dest.writeParcelable(this.supplementMaterialValue, flags);
        dest.writeParcelable(this.riskChange, flags);
    }

    /**
     * Order mirrors writeToParcel: fileType, supplementId, supplementType, materialValue,
     * supplementMaterialValue, riskChange; a new field must be added at the same position in both
     * methods.
     */
    protected ContractEntity(Parcel in) {
        this.fileType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.supplementId = (Long) in.readValue(Long.class.getClassLoader());
        this.supplementType = (Integer) in.readValue(Integer.class.getClassLoader());
        // The class loader given here is used to find the nested type's CREATOR when unparcelling.
        this.materialValue = in.readParcelable(OssRemoteFile.class.getClassLoader());
        this.supplementMaterialValue = in.readParcelable(OssRemoteFile.class.getClassLoader());
        this.riskChange = in.readParcelable(RiskChangeEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContractEntity> CREATOR = new Parcelable.Creator<ContractEntity>() {
        @Override
        public ContractEntity createFromParcel(Parcel source) {
            return new ContractEntity(source);
        }

        @Override
        public ContractEntity[] newArray(int size) {
            return new ContractEntity[size];
        }
    };

    /**
     * supplementId is the only Long in this class, which is why its read in the Parcel constructor
     * casts to Long rather than Integer.
     */
    public Long getSupplementId() {
        return supplementId;
    }

    public void setSupplementId(Long supplementId) {
        this.supplementId = supplementId;
    }
}

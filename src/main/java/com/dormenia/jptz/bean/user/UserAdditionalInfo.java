/*
 * Carries a user's extra profile. Personal details and permanent address are set once through the
 * eight-argument constructor. The investor answers (experience, real control, beneficiary,
 * dishonest record) and a nested FiscalResidentRequest are filled in later through setters. Being
 * Serializable, the whole object can go through Java serialization, which also needs
 * FiscalResidentRequest to be Serializable whenever that field is set.
 */
package com.dormenia.jptz.bean.user;

import com.dormenia.jptz.bean.crs.FiscalResidentRequest;

import java.io.Serializable;

public class UserAdditionalInfo implements Serializable {
    /**
     * From sex through permanentAddress, fields are filled only by the eight-argument constructor;
     * none of them has a setter.
     */
    private String sex;
    private String birthDay;
    private String nationality;
    private String occupation;
    private String permanentCountry;
    private String permanentProvince;
    private String permanentCity;
    private String permanentAddress;
    /**
     * This and every field below start null and change only through their setters; the
     * eight-argument constructor leaves them untouched.
     */
    private String investorexperience;
    /**
     * Boxed, so it stays null until set; assigning the getter's result to a primitive boolean then
     * throws NullPointerException.
     */
    private Boolean realControl;
    private String realControlMemo;
    /**
     * An Integer rather than a Boolean like the other flags, so it can hold more than two values;
     * it is also null until set.
     */
    private Integer beneficiary;
    private String beneficiaryMemo;
    private Boolean hasDishonestRecord;
    private String dishonestRecordMemo;
    /**
     * Held by reference; the getter returns the same instance, so changes made to it show through
     * this object.
     */
    private FiscalResidentRequest fiscalResidentRequest;

    /**
     * Leaves every field null; the first eight then cannot be set at all, since they have no
     * setters.
     */
    public UserAdditionalInfo() {
    }

    public UserAdditionalInfo(String sex, String birthDay, String nationality, String occupation, String permanentCountry, String permanentProvince, String permanentCity, String permanentAddress) {
        this.sex = sex;
        this.birthDay = birthDay;
        this.nationality = nationality;
        this.occupation = occupation;
        this.permanentCountry = permanentCountry;
        this.permanentProvince = permanentProvince;
        this.permanentCity = permanentCity;
        this.permanentAddress = permanentAddress;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPermanentCountry() {
        return permanentCountry;
    }

    public String getPermanentProvince() {
        return permanentProvince;
    }

    public String getPermanentCity() {
        return permanentCity;
    }

    public String getInvestorexperience() {
        return investorexperience;
    }

    public void setInvestorexperience(String investorexperience) {
        this.investorexperience = investorexperience;
    }

    public Boolean getRealControl() {
        return realControl;
    }

    public void setRealControl(Boolean realControl) {
        this.realControl = realControl;
    }

    public String getRealControlMemo() {
        return realControlMemo;
    }

    public void setRealControlMemo(String realControlMemo) {
        this.realControlMemo = realControlMemo;
    }

    public Integer getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(Integer beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getBeneficiaryMemo() {
        return beneficiaryMemo;
    }

    public void setBeneficiaryMemo(String beneficiaryMemo) {
        this.beneficiaryMemo = beneficiaryMemo;
    }

    public Boolean getHasDishonestRecord() {
        return hasDishonestRecord;
    }

    public void setHasDishonestRecord(Boolean hasDishonestRecord) {
        this.hasDishonestRecord = hasDishonestRecord;
    }

    public String getDishonestRecordMemo() {
        return dishonestRecordMemo;
    }

    public void setDishonestRecordMemo(String dishonestRecordMemo) {
        this.dishonestRecordMemo = dishonestRecordMemo;
    }

    public FiscalResidentRequest getFiscalResidentRequest() {
        return fiscalResidentRequest;
    }

    public void setFiscalResidentRequest(FiscalResidentRequest fiscalResidentRequest) {
        this.fiscalResidentRequest = fiscalResidentRequest;
    }
}

/*
 * Holds a user's compliance answers: investment experience, whether the user or a close relative
 * is a beneficial owner, whether they control another person's account, and any dishonesty record,
 * each with a free-text memo. All fields are boxed types or strings, so an unanswered item is null
 * rather than false or 0. The accessors read and write fields with no check that ties a flag to
 * its memo.
 */
package com.dormenia.jptz.bean.user;

import java.io.Serializable;

public class UserAdditionalInfo2 implements Serializable {
    /**
     * 投资人经历
     */
    private String investorExperience;

    /**
     * 本人或直系亲属是否为受益所有人
     */
    private Integer beneficiary;

    /**
     * 若是，说明双方具体的关系或其他关系描述
     */
    private String beneficiaryMemo;

    /**
     * 个人是否对其他人的账户有实际控制权
     */
    private Boolean realControl;

    /**
     * 若是，说明双方具体的关系或其他关系描述
     */
    private String realControlMemo;

    /**
     * 投资者是否有不良诚信记录
     */
    private Boolean hasDishonestRecord;

    /**
     * 投资者不良诚信记录详情
     */
    private String dishonestRecordMemo;

    public String getInvestorExperience() {
        return investorExperience;
    }

    public void setInvestorExperience(String investorExperience) {
        this.investorExperience = investorExperience;
    }

    /**
     * beneficiary is an Integer while the other two yes-or-no items are Booleans; unboxing a null
     * result to int throws NullPointerException.
     */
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

    /**
     * Being a Boolean, realControl has three states (true, false and null for unanswered), and
     * realControlMemo is stored whatever the flag holds.
     */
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
}

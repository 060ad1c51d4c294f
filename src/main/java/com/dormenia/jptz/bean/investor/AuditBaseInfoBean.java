/*
 * Serializable holder for an audit result on a customer's base information. The top level has a
 * status code, an evaluation date, an expiry flag, an owner type and a reason. Two nested holders
 * sit under it: one for the evaluated details and one for three boolean form options. Each class
 * here implements Serializable and holds only primitives, strings or these nested types, so the
 * whole graph can go through Java serialization together. There is no logic beyond field access.
 */
package com.dormenia.jptz.bean.investor;

import java.io.Serializable;

/**
 * Every field defaults to null, zero or false, so a status of 0 cannot be told apart from a status
 * that was never set.
 */
public class AuditBaseInfoBean implements Serializable {

    private DataBean data;
    private int status;
    private String realEvaluateDate;
    private boolean evaluateIsExpired; //true为过期
    private String ownerType;
    private String reason;
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    /**
     * Declared between methods, but it is an ordinary field like the others, and its position has
     * no effect.
     */
    private InfoFormOptionsBean infoFormOptions;

    public boolean isEvaluateIsExpired() {
        return evaluateIsExpired;
    }

    public void setEvaluateIsExpired(boolean evaluateIsExpired) {
        this.evaluateIsExpired = evaluateIsExpired;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRealEvaluateDate() {
        return realEvaluateDate;
    }

    public void setRealEvaluateDate(String realEvaluateDate) {
        this.realEvaluateDate = realEvaluateDate;
    }

    public InfoFormOptionsBean getInfoFormOptions() {
        return infoFormOptions;
    }

    public void setInfoFormOptions(InfoFormOptionsBean infoFormOptions) {
        this.infoFormOptions = infoFormOptions;
    }

    /**
     * Static nested class, so it can be created and deserialized without an instance of the outer
     * bean.
     */
    public static class DataBean implements Serializable{
        /**评估过期时间**/
        private String baseInfoExpireDate;
        /**
         * Both dates are raw strings; no parsing or comparison with the expiry date happens in
         * this class.
         */
        private String baseInfoEvaluateDate;
        private String additionalInfo;
        /**
         * The dishonest-record flag and its memo are separate fields, and nothing here keeps them
         * consistent with each other.
         */
        private boolean hasDishonestRecord;
        private boolean realControl;
        private String dishonestRecordMemo;
        /**
         * An int, not a boolean, so it defaults to 0 until set.
         */
        private int beneficiary;

        public String getDishonestRecordMemo() {
            return dishonestRecordMemo;
        }

        public void setDishonestRecordMemo(String dishonestRecordMemo) {
            this.dishonestRecordMemo = dishonestRecordMemo;
        }

        public String getBaseInfoExpireDate() {
            return baseInfoExpireDate;
        }

        public void setBaseInfoExpireDate(String baseInfoExpireDate) {
            this.baseInfoExpireDate = baseInfoExpireDate;
        }

        public String getBaseInfoEvaluateDate() {
            return baseInfoEvaluateDate;
        }

        public void setBaseInfoEvaluateDate(String baseInfoEvaluateDate) {
            this.baseInfoEvaluateDate = baseInfoEvaluateDate;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public boolean isHasDishonestRecord() {
            return hasDishonestRecord;
        }

        public void setHasDishonestRecord(boolean hasDishonestRecord) {
            this.hasDishonestRecord = hasDishonestRecord;
        }

        public boolean isRealControl() {
            return realControl;
        }

        public void setRealControl(boolean realControl) {
            this.realControl = realControl;
        }

        public int getBeneficiary() {
            return beneficiary;
        }

        public void setBeneficiary(int beneficiary) {
            this.beneficiary = beneficiary;
        }
    }

    /**
     * Also static and Serializable; its three switches are each false until set and carry no
     * meaning inside this class.
     */
    public static class InfoFormOptionsBean implements Serializable{

        private boolean option1;
        private boolean option2;
        private boolean option3;

        public boolean isOption1() {
            return option1;
        }

        public void setOption1(boolean option1) {
            this.option1 = option1;
        }

        public boolean isOption2() {
            return option2;
        }

        public void setOption2(boolean option2) {
            this.option2 = option2;
        }

        public boolean isOption3() {
            return option3;
        }

        public void setOption3(boolean option3) {
            this.option3 = option3;
        }
    }
}

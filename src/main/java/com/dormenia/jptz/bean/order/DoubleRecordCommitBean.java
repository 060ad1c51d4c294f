/*
 * Groups four text values for a commit: an owner id, two recording fields and a begin time. All
 * are Strings with a plain getter and setter and no checks, so beginTime keeps whatever time
 * format the caller writes.
 */
package com.dormenia.jptz.bean.order;

import java.io.Serializable;

/**
 * Fields start null, and nothing here requires them to be set before use.
 */
public class DoubleRecordCommitBean implements Serializable {
    private String ownerId;
    private String doubleRecord;
    private String customerRecord;
    private String beginTime;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDoubleRecord() {
        return doubleRecord;
    }

    public void setDoubleRecord(String doubleRecord) {
        this.doubleRecord = doubleRecord;
    }

    public String getCustomerRecord() {
        return customerRecord;
    }

    public void setCustomerRecord(String customerRecord) {
        this.customerRecord = customerRecord;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}

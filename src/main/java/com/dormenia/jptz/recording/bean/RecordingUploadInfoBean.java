/*
 * Serializable carrier with the same three string values as RecordRequestBean plus an activity
 * type string. Every field is a plain getter and setter pair with no defaults or checks, so any
 * field never set reads as null.
 */
package com.dormenia.jptz.recording.bean;

import java.io.Serializable;

public class RecordingUploadInfoBean implements Serializable {
    /**
     * Free-form string; the class puts no limit on its values.
     */
    private String activityType;
    private String doubleRecord;
    private String customerRecord;
    private String beginTime;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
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

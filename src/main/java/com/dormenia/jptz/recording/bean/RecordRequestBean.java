/*
 * Serializable carrier of three string values, each stored and returned unchanged by its own
 * getter and setter. Nothing validates or parses them, so beginTime stays in whatever text form
 * the caller supplies, and unset fields read as null.
 */
package com.dormenia.jptz.recording.bean;

import java.io.Serializable;

public class RecordRequestBean implements Serializable {

    /**
     * doubleRecord : null
     * customerRecord : null
     * beginTime : null
     */

    private String doubleRecord;
    private String customerRecord;
    private String beginTime;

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

/*
 * A plain mutable holder for one stored record's row id, event type and JSON text, each set
 * through its own setter after the object is made.
 */
package com.prilania.cysdk.beans;

/**
 * A stored record as DBAdapter reads it back.
 */
public class HistoryLog {
    private int _id;
    private String eventType;
    private String data;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

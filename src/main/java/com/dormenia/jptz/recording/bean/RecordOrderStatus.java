package com.dormenia.jptz.recording.bean;

/**
 * Answer of api/order/isUpdated: whether the double record of the order may be uploaded, and why
 * not.
 */
public class RecordOrderStatus {
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}

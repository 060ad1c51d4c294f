/*
 * Result of a voucher upload: whether it was uploaded, plus a message string.
 */
package com.dormenia.jptz.bean.order;

public class ResponseVoucher {
    private boolean uploaded;
    private String message;

    public boolean isUploaded() {
        return uploaded;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Reports whether an upload happened, along with a message; uploaded defaults to false.
 */
package com.dormenia.jptz.bean.call_pay;

public class ResponseCallPay {
    private boolean uploaded;
    private String message;

    public boolean isUploaded() {
        return uploaded;
    }

    public String getMessage() {
        return message;
    }
}

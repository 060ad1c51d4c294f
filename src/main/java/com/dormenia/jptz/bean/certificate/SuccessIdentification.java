/*
 * Two flags, validated and noNeedAddInfo, plus a message; both flags read false when unset.
 */
package com.dormenia.jptz.bean.certificate;

public class SuccessIdentification {
    private boolean validated;
    private boolean noNeedAddInfo;
    private String message;

    public boolean isValidated() {
        return validated;
    }

    public boolean isNoNeedAddInfo() {
        return noNeedAddInfo;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Unchecked exception carrying a numeric error code and the message meant for the user; that
 * message is also passed to RuntimeException as the exception's own message.
 */
package com.mitator.frame4open.http.exception;

/**
 * 接口异常：错误码和给用户看的提示
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}

/*
 * Unchecked exception holding a result code and a message; the message also goes to
 * RuntimeException, so getMessage and getmMessage return the same text.
 */
package com.mitator.frame4open.http.exception;

/**
 * 结果异常：服务端返回的 code 不为 0，或没有数据
 */
public class ResultException extends RuntimeException {

    private final int mResultCode;
    private final String mMessage;

    public ResultException(int resultCode, String msg) {
        super(msg);
        mResultCode = resultCode;
        mMessage = msg;
    }

    public int getmResultCode() {
        return mResultCode;
    }

    public String getmMessage() {
        return mMessage;
    }
}

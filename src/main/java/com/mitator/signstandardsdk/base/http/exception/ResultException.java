/*
 * Unchecked exception that carries an integer result code and a message for a failed HTTP result.
 * The constructors that take a code resolve their text through getResultException. A non-empty msg
 * always wins; otherwise the code picks a fixed text, and any unmatched code falls back to the
 * unknown-error text. Code 0 is not among the constants, but the Http*Fun mappers use it to mean
 * the server succeeded with an empty payload.
 */
package com.mitator.signstandardsdk.base.http.exception;

import android.text.TextUtils;

/**
 * 结果异常
 */
public class ResultException extends RuntimeException {
    /**
     * token错误
     */
    public static final int API_TOKEN_ERROR = -1;
    /**
     * 服务端未知错误
     */
    public static final int API_EXCEPTION_UNKNOWN = 999;
    /**
     * 需要登录错误
     */
    public static final int API_EXCEPTION_NEED_LOGIN = 1000;
    /**
     * 资源不存在
     */
    public static final int API_EXCEPTION_RESOURCE_NO_EXIST = 1001;
    /**
     * 非法参数
     */
    public static final int API_EXCEPTION_ILLEGE_PARARM = 1002;
    /**
     * 未授权
     */
    public static final int API_EXCEPTION_UNAUTHORIZED = 1003;
    /**
     * 强制更新
     */
    public static final int API_EXCEPTION_FORCIBLY_UPDATE = 2000;
    /**
     * Only the constructors that take a code set this field and mResultCode. The string-only
     * constructor leaves mMessage null and mResultCode 0, so getmMessage returns null there while
     * getMessage still returns the text.
     */
    private String mMessage;
    private int mResultCode;
    //region 构造
    public ResultException(String detailMessage) {
        super(detailMessage);
    }

    public ResultException(int resultCode) {
        // The static lookup runs inside this(...) so the superclass message and mMessage end up
        // identical. For example, new ResultException(1001) gives the resource-missing text to
        // both getMessage and getmMessage.
        this(getResultException(resultCode, null));
        mResultCode = resultCode;
        mMessage = getResultException(resultCode, null);
    }

    public ResultException(int resultCode, String msg) {
        // getResultException already returns msg when it is non-empty, so the super message and
        // mMessage match. A null or empty msg falls back to the fixed text for the code.
        this(getResultException(resultCode, msg));
        mResultCode = resultCode;
        if (!TextUtils.isEmpty(msg)) {
            mMessage = msg;
        } else {
            mMessage = getResultException(resultCode, null);
        }
    }
    //endregion

    private static String getResultException(int code, String msg) {
        String msgText = "";
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        // Codes with no case, including 0 and any plain HTTP status, reach default, which uses the
        // same text as API_EXCEPTION_UNKNOWN.
        switch (code) {
            case API_EXCEPTION_RESOURCE_NO_EXIST:
                msgText = "资源不存在";
                break;
            case API_EXCEPTION_UNAUTHORIZED:
                msgText = "服务端未授权";
                break;
            case API_EXCEPTION_ILLEGE_PARARM:
                msgText = "非法参数";
                break;
            case API_EXCEPTION_NEED_LOGIN:
                msgText = "需要登录";
                break;
            case API_EXCEPTION_FORCIBLY_UPDATE:
                msgText = "强制更新";
                break;
            case API_EXCEPTION_UNKNOWN:
                msgText = "未知错误";
                break;
            case API_TOKEN_ERROR:
                msgText = "token错误，请检查授权";
                break;
            default:
                msgText = "未知错误";
                break;
        }
        return msgText;
    }

    public int getmResultCode() {
        return mResultCode;
    }

    public String getmMessage() {
        return mMessage;
    }
}

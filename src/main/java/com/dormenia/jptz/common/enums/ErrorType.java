/*
 * Declares five constants with no fields or methods; only UNAUTHORIZE carries a comment.
 */
package com.dormenia.jptz.common.enums;

public enum ErrorType {
    NO_INTERNET,
    UNKNOWN_ERROR,
    UNAUTHORIZE,//Token失效
    TIMEOUT,
    BUSINESS_ERROR
}

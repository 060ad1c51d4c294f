/*
 * Declares three constants with no fields or methods; declaration order fixes each ordinal().
 */
package com.dormenia.jptz.common.enums;

public enum ApiType{
    AUTH,
    SPEC,
    RESS;
}

/*
 * Pairs the two constants with int codes 1 and 2, each one more than its ordinal.
 */
package com.dormenia.jptz.common.enums;

public enum IdentifyType {
    //个人
    INDIVIDUAL(1),
    //机构
    COMPANY(2);

    private int value;


    IdentifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

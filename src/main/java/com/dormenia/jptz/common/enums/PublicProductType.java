/*
 * Gives each constant an int code; codes skip 4, so INDEX is 5 while its ordinal is 4, and QDII is
 * 6.
 */
package com.dormenia.jptz.common.enums;

public enum PublicProductType {
    STOCK(0),
    BONDS(1),
    CURRENCY(2),
    MIXING(3),
    INDEX(5),
    QDII(6);

    private int value;

    PublicProductType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

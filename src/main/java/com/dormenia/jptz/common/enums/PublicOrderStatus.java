/*
 * Pairs each constant with a two-digit code held as a String, so "22" does not equal the int 22.
 */
package com.dormenia.jptz.common.enums;

public enum PublicOrderStatus {
    SUBSCRIPTION("22"),
    REDEMPTION("24"),
    MUTUALFUND("39"),
    DIVIDENDS("43");

    private String value;

    PublicOrderStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

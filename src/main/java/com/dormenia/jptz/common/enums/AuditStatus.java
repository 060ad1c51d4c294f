/*
 * Pairs each audit state with an int code spaced by ten, from 0 to 30.
 */
package com.dormenia.jptz.common.enums;

public enum AuditStatus {
    UNAUDITED(0),
    PENDING(10),
    PASS(20),
    REFUSE(30);

    private int value;

    AuditStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

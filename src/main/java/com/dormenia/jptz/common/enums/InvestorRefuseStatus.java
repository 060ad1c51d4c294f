/*
 * Gives each refusal reason an int code from 1 to 3 in declaration order; getValue returns it for
 * comparison.
 */
package com.dormenia.jptz.common.enums;

/**
 * Why an investor application was refused (UserInvestorInfo.applyInvestorRefuseStatus).
 */
public enum InvestorRefuseStatus {
    PROOF_ERROR(1),
    RECORD_ERROR(2),
    PROOF_RECORD_ERROR(3);

    private int value;

    InvestorRefuseStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Gives each application state a string code, "10", "20" or "30" in declaration order, which
 * getType returns for comparison.
 */
package com.dormenia.jptz.common.enums;

/**
 * States of a qualified-investor application (UserInvestorInfo.applyInvestorStatus).
 */
public enum InvestorApplyType {
    APPLYING("10"),
    APPLY_PASS("20"),
    APPLY_FAILURE("30");

    private String type;

    InvestorApplyType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

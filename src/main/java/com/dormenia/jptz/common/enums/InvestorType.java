/*
 * Gives each investor type an int code in steps of ten, from 10 to 30, which getCode returns.
 */
package com.dormenia.jptz.common.enums;

/**
 * Investor types (User.investorType, InvestorApplyInfo.applyInvestorType); 0 means none yet.
 */
public enum InvestorType {
    ORDINARY_INVESTOR(10),
    PROFESSIONAL_INVESTOR(20),
    PROFESSIONAL_INVESTOR_ONE(30);

    private int code;

    InvestorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

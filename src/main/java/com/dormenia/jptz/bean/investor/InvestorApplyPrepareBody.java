/*
 * Request body for preparing an investor application, made of a string customer id and an integer
 * application type.
 */
package com.dormenia.jptz.bean.investor;

public class InvestorApplyPrepareBody {
    private String customerId;
    private int applyInvestorType;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setApplyInvestorType(int applyInvestorType) {
        this.applyInvestorType = applyInvestorType;
    }
}

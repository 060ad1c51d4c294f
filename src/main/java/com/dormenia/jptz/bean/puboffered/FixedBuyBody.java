/*
 * Carries the parameters of a fixed, recurring fund purchase: amount, fund code, bank card id,
 * taNo, cycleType, cycleValue and a risk-matching flag. The class has only setters, so callers
 * fill it in and nothing in it reads the values back.
 */
package com.dormenia.jptz.bean.puboffered;

public class FixedBuyBody {
    private double amount;
    private String fundCode;
    private long bankCardId;
    private String taNo;
    private int cycleType;
    private String cycleValue;
    private boolean riskMatching;

    /**
     * amount is a double, so a decimal such as 0.1 is held as a binary approximation.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setBankCardId(long bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setTaNo(String taNo) {
        this.taNo = taNo;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public void setCycleValue(String cycleValue) {
        this.cycleValue = cycleValue;
    }

    public void setRiskMatching(boolean riskMatching) {
        this.riskMatching = riskMatching;
    }
}

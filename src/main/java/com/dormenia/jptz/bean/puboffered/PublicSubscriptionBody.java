/*
 * Gathers a fund subscription request: amount, fundCode, fundType, taNo, bankCardId, a
 * risk-matching flag, businessCode and applyType. The class has only setters.
 */
package com.dormenia.jptz.bean.puboffered;

public class PublicSubscriptionBody {
    private double amount;
    private String fundCode;
    private String fundType;
    private String taNo;
    private long bankCardId;
    /**
     * Named isRiskMatching with the setter setIsRiskMatching. FixedBuyBody uses riskMatching and
     * setRiskMatching, so the two bodies name this flag differently.
     */
    private boolean isRiskMatching;
    private String businessCode;
    private String applyType;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setTaNo(String taNo) {
        this.taNo = taNo;
    }

    public void setBankCardId(long bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setIsRiskMatching(boolean isRiskMatching) {
        this.isRiskMatching = isRiskMatching;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }
}

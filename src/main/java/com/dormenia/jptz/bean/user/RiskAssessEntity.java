/*
 * Wraps a single RiskAssess under the property riskAssess, storing the given reference as is; the
 * setter can replace it or set it to null.
 */
package com.dormenia.jptz.bean.user;

public class RiskAssessEntity {

    private RiskAssess riskAssess;

    public RiskAssessEntity(RiskAssess riskAssess) {
        this.riskAssess = riskAssess;
    }

    public RiskAssess getRiskAssess() {
        return riskAssess;
    }

    public void setRiskAssess(RiskAssess riskAssess) {
        this.riskAssess = riskAssess;
    }
}

/*
 * Write-only record holding contract and order ids, six confirm and rebuild flags, two residence
 * flags and a signature graphic stored as a string.
 */
package com.dormenia.jptz.bean.contract;

import java.io.Serializable;

/**
 * Serializable so it can travel inside SignContractInfo. All its fields are primitives or String,
 * so no nested type needs separate checking.
 */
public class Signature implements Serializable {
    private long contractId;
    private long orderId;
    /**
     * These six flags have the same names as ConfirmInfo's flags, so a caller can copy each value
     * across one setter at a time. Every flag starts false.
     */
    private boolean riskConfirm;
    private boolean crsPersonalConfirm;
    private boolean crsSpecialConfirm;
    private boolean crsSpecialRebuild;
    private boolean investorBaseMessageConfirm;
    private boolean investorBaseMessageRebuild;
    private boolean hasHabitualResidence;
    private boolean longTermResidence;
    /**
     * Stored as a String, so any image must already be encoded as text before setSignGraphic is
     * called; it is null until set.
     */
    private String signGraphic;

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setRiskConfirm(boolean riskConfirm) {
        this.riskConfirm = riskConfirm;
    }

    public void setCrsPersonalConfirm(boolean crsPersonalConfirm) {
        this.crsPersonalConfirm = crsPersonalConfirm;
    }

    public void setCrsSpecialConfirm(boolean crsSpecialConfirm) {
        this.crsSpecialConfirm = crsSpecialConfirm;
    }

    public void setCrsSpecialRebuild(boolean crsSpecialRebuild) {
        this.crsSpecialRebuild = crsSpecialRebuild;
    }

    public void setInvestorBaseMessageConfirm(boolean investorBaseMessageConfirm) {
        this.investorBaseMessageConfirm = investorBaseMessageConfirm;
    }

    public void setInvestorBaseMessageRebuild(boolean investorBaseMessageRebuild) {
        this.investorBaseMessageRebuild = investorBaseMessageRebuild;
    }

    public void setHasHabitualResidence(boolean hasHabitualResidence) {
        this.hasHabitualResidence = hasHabitualResidence;
    }

    public void setLongTermResidence(boolean longTermResidence) {
        this.longTermResidence = longTermResidence;
    }

    public void setSignGraphic(String signGraphic) {
        this.signGraphic = signGraphic;
    }
}

/*
 * Read-only order summary: group and contract ids are longs, while amounts, the fee and the
 * appointment time are strings.
 */
package com.dormenia.jptz.bean.contract;

public class ContractOrder {
    private long orderGroupId;
    private long contractId;
    /**
     * The amounts are strings, so any arithmetic needs parsing first, for example into BigDecimal;
     * no format is enforced here.
     */
    private String contractAmount;
    private String appointSuccTime;
    private String appointAmount;
    private String otherFee;

    public long getOrderGroupId() {
        return orderGroupId;
    }

    public long getContractId() {
        return contractId;
    }

    public String getContractAmount() {
        return contractAmount;
    }

    public String getAppointSuccTime() {
        return appointSuccTime;
    }

    public String getAppointAmount() {
        return appointAmount;
    }

    public String getOtherFee() {
        return otherFee;
    }
}

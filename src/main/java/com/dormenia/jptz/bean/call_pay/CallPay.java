/*
 * Read-only record of a card id and description, a call order id, a term number, a rate string, an
 * amount with its currency alias, a refusal reason, and vouchers typed as
 * OrderMaterial.MaterialBean.
 */
package com.dormenia.jptz.bean.call_pay;

import com.dormenia.jptz.bean.order.OrderMaterial;

import java.math.BigDecimal;

public class CallPay {
    private long bankCardId;
    private String bankCardDesc;
    private long callOrderId;
    private int termNo;
    private String payRate;
    /**
     * BigDecimal keeps the amount exact in decimal, unlike double. It is null rather than zero
     * when unset, so null-check it before doing arithmetic.
     */
    private BigDecimal payAmount;
    private String currencyAlias;
    private String refuseReason;
    private OrderMaterial.MaterialBean vouchers;

    public long getBankCardId() {
        return bankCardId;
    }

    public String getBankCardDesc() {
        return bankCardDesc;
    }

    public long getCallOrderId() {
        return callOrderId;
    }

    public int getTermNo() {
        return termNo;
    }

    public String getPayRate() {
        return payRate;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public String getCurrencyAlias() {
        return currencyAlias;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public OrderMaterial.MaterialBean getVouchers() {
        return vouchers;
    }
}

/*
 * Request body naming an order and a contract, both strings set through setters.
 */
package com.dormenia.jptz.bean.order;

public class BeforeRecordRequestBody {
    private String orderId;
    private String contractId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}

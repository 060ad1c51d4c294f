/*
 * Request body to start a recording for an order: order and contract ids, a sales organization and
 * a record type. Each is set by its own setter, and any field left unset stays null.
 */
package com.dormenia.jptz.bean.order;

public class StartRecordRequestBody {
    private String orderId;
    private String contractId;
    private String salesOrganization;
    private String recordType;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setSalesOrganization(String salesOrganization) {
        this.salesOrganization = salesOrganization;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}

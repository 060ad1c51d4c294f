/*
 * Request body pairing a connectId, the same field name that StartRecordResponse returns, with a
 * contract id.
 */
package com.dormenia.jptz.bean.order;

public class SaveRecordRequestBody {
    private String connectId;
    private String contractId;

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}

/*
 * Request body combining order group, contract and bank card ids with a verification code, all set
 * once by the constructor.
 */
package com.dormenia.jptz.bean.contract;

public class Prepare {
    private long orderGroupId;
    private long contractId;
    private String verifyCode;
    private long bankCardId;

    public Prepare(long orderGroupId, long contractId, String verifyCode, long bankCardId) {
        this.orderGroupId = orderGroupId;
        this.contractId = contractId;
        this.verifyCode = verifyCode;
        this.bankCardId = bankCardId;
    }
}

/*
 * Mutable holder for order group, contract, order and project ids, a name, a ConfirmInfo and a
 * Signature, all read and written through getters and setters.
 */
package com.dormenia.jptz.bean.contract;

import java.io.Serializable;

/**
 * ConfirmInfo and Signature are Serializable too, so the whole object with both nested parts can
 * pass through Java serialization. Adding a field of a non-serializable type would break that.
 */
public class SignContractInfo implements Serializable {
    private long orderGroupId;
    private long contractId;
    private long orderId;
    private long projectId;
    private String name;
    private ConfirmInfo confirmInfo;
    /**
     * Null until setSignature is called.
     */
    private Signature signature;

    public long getOrderGroupId() {
        return orderGroupId;
    }

    public void setOrderGroupId(long orderGroupId) {
        this.orderGroupId = orderGroupId;
    }

    public long getContractId() {
        return contractId;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConfirmInfo getConfirmInfo() {
        return confirmInfo;
    }

    public void setConfirmInfo(ConfirmInfo confirmInfo) {
        this.confirmInfo = confirmInfo;
    }

    public Signature getSignature() {
        return signature;
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }
}

/*
 * Groups an order id and version, a bank card id, two BigDecimal amounts and a list of uploaded
 * files. It is built through one all-arguments constructor and then read or changed through plain
 * getters and setters with no checks.
 */
package com.dormenia.jptz.bean.order;

import com.dormenia.jptz.bean.upload.UploadFile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Voucher {
    private long orderId;
    private long orderVersion;
    private long bankCardId;
    /**
     * amount and otherCost are BigDecimal, so equals treats 1.0 and 1.00 as different while
     * compareTo treats them as equal. Either field is null if the constructor received null.
     */
    private BigDecimal amount;
    private BigDecimal otherCost;
    private List<UploadFile> uploadFiles = new ArrayList<>();

    /**
     * The constructor overwrites the initializer's ArrayList with the given list, so a null
     * argument leaves uploadFiles null, and the list is shared with the caller rather than copied.
     */
    public Voucher(long orderId, long orderVersion, long bankCardId, BigDecimal amount, BigDecimal otherCost, List<UploadFile> uploadFiles) {
        this.orderId = orderId;
        this.orderVersion = orderVersion;
        this.bankCardId = bankCardId;
        this.amount = amount;
        this.otherCost = otherCost;
        this.uploadFiles = uploadFiles;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(long orderVersion) {
        this.orderVersion = orderVersion;
    }

    public long getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(long bankCardId) {
        this.bankCardId = bankCardId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(BigDecimal otherCost) {
        this.otherCost = otherCost;
    }

    public List<UploadFile> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(List<UploadFile> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public static class UploadFilesBean {

    }
}

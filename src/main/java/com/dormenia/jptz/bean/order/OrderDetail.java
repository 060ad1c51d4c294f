/*
 * Holds one order's data: long ids, timestamps and amounts as text, a status code with its name, a
 * type code, many boolean flags, certificate and bank card text, a term count and a list of call
 * orders. Each field has a plain getter and setter with no logic or cross-field checks. Unlike the
 * Serializable beans beside it, this class does not implement Serializable.
 */
package com.dormenia.jptz.bean.order;

import java.util.List;

public class OrderDetail {

    /**
     * id, projectId and contractId are long, so they hold values past the int range of
     * 2,147,483,647.
     */
    private long id;
    private long projectId;
    /**
     * createTime and updateTime are Strings with no parsing. Comparing them as text follows time
     * order only for a fixed-width format; "10:00" sorts before "9:00" as text.
     */
    private String createTime;
    private String updateTime;
    /**
     * statusVal and statusName are set independently, so nothing keeps the name matching the code.
     */
    private int statusVal;
    private String statusName;
    private int type;
    /**
     * appointAmount stays text; a value like "1,000.00" is not parsed or checked here.
     */
    private String appointAmount;
    private String term;
    /**
     * Every boolean flag defaults to false when unset, so a missing value reads the same as an
     * explicit false.
     */
    private boolean redeemLabel;
    private boolean canPayCallOrder;
    private String customerName;
    private String certType;
    private String certNoMask;
    private String bankCardDesc;
    private boolean canOnlineSign;
    private boolean onlineSigned;
    private long contractId;
    private boolean canCallPay;
    private boolean canSupplyCallPay;
    /**
     * termCount is an int defaulting to 0 and is separate from the text term field; nothing links
     * the two.
     */
    private int termCount;
    /**
     * callOrders is typed List<?>, so callers read its elements only as Object and must cast them,
     * and the compiler allows adding only null. The setter accepts a list of any element type.
     */
    private List<?> callOrders;
    /**
     * raiseCurrency and raiseCurrencyCH are independent strings; setting one does not update the
     * other.
     */
    private String raiseCurrency;
    private String raiseCurrencyCH;

    public String getRaiseCurrency() {
        return raiseCurrency;
    }

    public void setRaiseCurrency(String raiseCurrency) {
        this.raiseCurrency = raiseCurrency;
    }

    public String getRaiseCurrencyCH() {
        return raiseCurrencyCH;
    }

    public void setRaiseCurrencyCH(String raiseCurrencyCH) {
        this.raiseCurrencyCH = raiseCurrencyCH;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatusVal() {
        return statusVal;
    }

    public void setStatusVal(int statusVal) {
        this.statusVal = statusVal;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppointAmount() {
        return appointAmount;
    }

    public void setAppointAmount(String appointAmount) {
        this.appointAmount = appointAmount;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public boolean isRedeemLabel() {
        return redeemLabel;
    }

    public void setRedeemLabel(boolean redeemLabel) {
        this.redeemLabel = redeemLabel;
    }

    public boolean isCanPayCallOrder() {
        return canPayCallOrder;
    }

    public void setCanPayCallOrder(boolean canPayCallOrder) {
        this.canPayCallOrder = canPayCallOrder;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNoMask() {
        return certNoMask;
    }

    public void setCertNoMask(String certNoMask) {
        this.certNoMask = certNoMask;
    }

    public String getBankCardDesc() {
        return bankCardDesc;
    }

    public void setBankCardDesc(String bankCardDesc) {
        this.bankCardDesc = bankCardDesc;
    }

    public boolean isCanOnlineSign() {
        return canOnlineSign;
    }

    public void setCanOnlineSign(boolean canOnlineSign) {
        this.canOnlineSign = canOnlineSign;
    }

    public boolean isOnlineSigned() {
        return onlineSigned;
    }

    public void setOnlineSigned(boolean onlineSigned) {
        this.onlineSigned = onlineSigned;
    }

    public long getContractId() {
        return contractId;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public boolean isCanCallPay() {
        return canCallPay;
    }

    public void setCanCallPay(boolean canCallPay) {
        this.canCallPay = canCallPay;
    }

    public boolean isCanSupplyCallPay() {
        return canSupplyCallPay;
    }

    public void setCanSupplyCallPay(boolean canSupplyCallPay) {
        this.canSupplyCallPay = canSupplyCallPay;
    }

    public int getTermCount() {
        return termCount;
    }

    public void setTermCount(int termCount) {
        this.termCount = termCount;
    }

    public List<?> getCallOrders() {
        return callOrders;
    }

    public void setCallOrders(List<?> callOrders) {
        this.callOrders = callOrders;
    }
}

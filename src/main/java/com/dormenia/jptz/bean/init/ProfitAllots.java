/*
 * Plain record of one profit allotment, keyed by customer and project ids, with amount and date
 * kept as strings plus a read flag. With only the default constructor, each field starts as zero,
 * null or false until its setter runs.
 */
package com.dormenia.jptz.bean.init;

public class ProfitAllots {

    private int customerId;

    private int projectId;

    /**
     * Stored as text, so any arithmetic on the amount needs parsing first.
     */
    private String assignedAmount;

    private String profitDate;

    /** 是否已读 */
    private boolean read;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getAssignedAmount() {
        return assignedAmount;
    }

    public void setAssignedAmount(String assignedAmount) {
        this.assignedAmount = assignedAmount;
    }

    public String getProfitDate() {
        return profitDate;
    }

    public void setProfitDate(String profitDate) {
        this.profitDate = profitDate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

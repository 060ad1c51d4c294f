/*
 * Carries customer, contract and project values for a recording step: names and ids, int risk
 * levels, an audit status and mode code, flags and names for a receipt header, and a list of
 * question entries. Fields are plain values with no logic. Most have a getter and setter, but a
 * few are readable only. The nested TalkingSkillBean is Serializable too, which Java serialization
 * of the outer object needs because talkingSkill holds those entries.
 */
package com.dormenia.jptz.bean.order;

import java.io.Serializable;
import java.util.List;

public class BeforeRecordResponse implements Serializable {
    /**
     * int fields such as recordAuditStatus default to 0 when never set, so 0 cannot be told apart
     * from an unset value in this class.
     */
    private int recordAuditStatus;
    //售卖资质
    private int salesQualification;
    /**
     * salesOrganization, like salesQualification, has a getter and no setter, so nothing in this
     * class assigns it. It holds 0 unless filled by deserialization or reflection.
     */
    private int salesOrganization;
    //回执是否需要抬头
    private boolean hasRepresentative;
    //回执抬头
    private String representName;
    //法人姓名
    private String legalName;

    public int getSalesQualification() {
        return salesQualification;
    }

    /**
     * showSelfAsk has only the isShowSelfAsk getter, so it stays false unless written by
     * deserialization or reflection.
     */
    private boolean showSelfAsk;

    public boolean isShowSelfAsk() {
        return showSelfAsk;
    }

    private int customerId;
    private String customerName;
    /**
     * contractId is an int here, while OrderDetail keeps contractId as a long. Copying an id from
     * there into this field needs a narrowing cast, and any id above 2,147,483,647 would not fit.
     */
    private int contractId;
    private String projectFullName;
    /**
     * projectRiskLevel and contractCustomerRiskLevel are stored separately; this class leaves any
     * comparison between them to callers.
     */
    private int projectRiskLevel;
    private String contractCustomerName;
    private int contractCustomerRiskLevel;
    private int doubleRecordMode;
    /**
     * talkingSkill is null until set. The setter keeps the caller's list reference and the getter
     * returns it, so later changes to that list show through this object.
     */
    private List<TalkingSkillBean> talkingSkill;

    public boolean isHasRepresentative() {
        return hasRepresentative;
    }

    public void setHasRepresentative(boolean hasRepresentative) {
        this.hasRepresentative = hasRepresentative;
    }

    public String getRepresentName() {
        return representName;
    }

    public void setRepresentName(String representName) {
        this.representName = representName;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public int getRecordAuditStatus() {
        return recordAuditStatus;
    }

    public void setRecordAuditStatus(int recordAuditStatus) {
        this.recordAuditStatus = recordAuditStatus;
    }

    public int getSalesOrganization() {
        return salesOrganization;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public String getProjectFullName() {
        return projectFullName;
    }

    public void setProjectFullName(String projectFullName) {
        this.projectFullName = projectFullName;
    }

    public int getProjectRiskLevel() {
        return projectRiskLevel;
    }

    public void setProjectRiskLevel(int projectRiskLevel) {
        this.projectRiskLevel = projectRiskLevel;
    }

    public String getContractCustomerName() {
        return contractCustomerName;
    }

    public void setContractCustomerName(String contractCustomerName) {
        this.contractCustomerName = contractCustomerName;
    }

    public int getContractCustomerRiskLevel() {
        return contractCustomerRiskLevel;
    }

    public void setContractCustomerRiskLevel(int contractCustomerRiskLevel) {
        this.contractCustomerRiskLevel = contractCustomerRiskLevel;
    }


    public int getDoubleRecordMode() {
        return doubleRecordMode;
    }

    public void setDoubleRecordMode(int doubleRecordMode) {
        this.doubleRecordMode = doubleRecordMode;
    }


    public List<TalkingSkillBean> getTalkingSkill() {
        return talkingSkill;
    }

    public void setTalkingSkill(List<TalkingSkillBean> talkingSkill) {
        this.talkingSkill = talkingSkill;
    }

    /**
     * Each entry pairs one question string with two string lists. Either list is null when not
     * set, and both are stored by reference rather than copied here.
     */
    public static class TalkingSkillBean implements Serializable {
        private String question;
        private List<String> answer;
        private List<String> otherAnswer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<String> getAnswer() {
            return answer;
        }

        public void setAnswer(List<String> answer) {
            this.answer = answer;
        }

        public List<String> getOtherAnswer() {
            return otherAnswer;
        }

        public void setOtherAnswer(List<String> otherAnswer) {
            this.otherAnswer = otherAnswer;
        }
    }


}

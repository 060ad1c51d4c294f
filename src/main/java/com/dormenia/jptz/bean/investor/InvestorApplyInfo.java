/*
 * Serializable request holder for an investor qualification application. It carries the customer
 * number, the applied investor type, the operation, experience text, an attachment list,
 * proof-of-assets details, a recording request and a file id. It can be built empty and filled
 * through setters, or through the five-argument constructor.
 */
package com.dormenia.jptz.bean.investor;

import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.recording.bean.RecordRequestBean;

import java.io.Serializable;
import java.util.List;

public class InvestorApplyInfo implements Serializable {

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /** 附件信息 */
    private List<UploadFile> attachments;
    /** 客户编号 */
    private long customerId;
    /** 申请的投资人类型 */
    private int applyInvestorType;
    /** 操作类型 */
    private String operation;
    /**
     * Free-form text, with no length or format check here.
     */
    private String investorExperience;

    /**
     * The proof-of-assets fields are set only through their setters, since neither constructor
     * takes them.
     */
    private String proofAssetsType;
    private String proofAssetsTakeTime;
    /**
     * Dates are plain strings; no parsing or validation happens in this class.
     */
    private String proofAssetsExpiryDate;

    /**
     * Java serialization of this bean succeeds only if the RecordRequestBean and UploadFile
     * instances it holds are serializable too.
     */
    private RecordRequestBean recordRequest;
    private String fileId;

    /**
     * Leaves every field at its default: null for objects, 0 for the id and type.
     */
    public InvestorApplyInfo() {


    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getAttachments. The proof fields, recording request and file id stay null.
     */
    public InvestorApplyInfo(List<UploadFile> attachments, long customerId, int applyInvestorType, String operation, String investorExperience) {
        this.attachments = attachments;
        this.customerId = customerId;
        this.applyInvestorType = applyInvestorType;
        this.operation = operation;
        this.investorExperience = investorExperience;
    }


    public List<UploadFile> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<UploadFile> attachments) {
        this.attachments = attachments;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public int getApplyInvestorType() {
        return applyInvestorType;
    }

    public void setApplyInvestorType(int applyInvestorType) {
        this.applyInvestorType = applyInvestorType;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getInvestorExperience() {
        return investorExperience;
    }

    public void setInvestorExperience(String investorExperience) {
        this.investorExperience = investorExperience;
    }

    public String getProofAssetsType() {
        return proofAssetsType;
    }

    public void setProofAssetsType(String proofAssetsType) {
        this.proofAssetsType = proofAssetsType;
    }

    public String getProofAssetsTakeTime() {
        return proofAssetsTakeTime;
    }

    public void setProofAssetsTakeTime(String proofAssetsTakeTime) {
        this.proofAssetsTakeTime = proofAssetsTakeTime;
    }

    public String getProofAssetsExpiryDate() {
        return proofAssetsExpiryDate;
    }

    public void setProofAssetsExpiryDate(String proofAssetsExpiryDate) {
        this.proofAssetsExpiryDate = proofAssetsExpiryDate;
    }

    public void setRecordRequest(RecordRequestBean recordRequest) {
        this.recordRequest = recordRequest;
    }

    public RecordRequestBean getRecordRequest() {
        return recordRequest;
    }
}

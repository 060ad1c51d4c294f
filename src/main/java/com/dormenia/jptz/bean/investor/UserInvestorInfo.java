/*
 * Client-side snapshot of a user's investor qualification: application status and type, dates,
 * refusal reasons, attachments and proof-of-assets details. Most members are plain accessors. The
 * one with logic is getIsProofExpire, which combines the forever flag, the stored expiry date and
 * the current user's investor type from UserHelper, then leaves the date comparison to DateUtils.
 * Because of that call, its result depends on global user state and not only on this object's
 * fields.
 */
package com.dormenia.jptz.bean.investor;

import android.text.TextUtils;

import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.DateUtils;

import java.util.List;

public class UserInvestorInfo {
    private boolean investorTypeImminentExpiry;
    /**
     * 投资人资质申请状态
     * */
    private String applyInvestorStatus;

    public String getProofAssetsAuditStatus() {
        return proofAssetsAuditStatus;
    }

    public void setProofAssetsAuditStatus(String proofAssetsAuditStatus) {
        this.proofAssetsAuditStatus = proofAssetsAuditStatus;
    }
    /**
     * 财力证明审核状态
     * */

    private String proofAssetsAuditStatus;

    public String getProofAssetsRefuseReason() {
        return proofAssetsRefuseReason;
    }

    public void setProofAssetsRefuseReason(String proofAssetsRefuseReason) {
        this.proofAssetsRefuseReason = proofAssetsRefuseReason;
    }

    private String proofAssetsRefuseReason;
    /**
     * 审核失败原因
     * */
    private String applyInvestorRefuseReason;

    /**
     * Starts at 1 rather than 0, and only a getter is shown, so nothing in this class changes it
     * from 1.
     */
    private int applyInvestorRefuseStatus = 1;

    public String getApplyInvestorMethod() {
        return applyInvestorMethod;
    }

    public int getApplyInvestorRefuseStatus() {
        return applyInvestorRefuseStatus;
    }

    private String applyInvestorMethod;
    /**
     * 申请投资人类别
     * */
    private int applyInvestorType;
    /**投资人申请日期*/
    private String investorEstimateDate;
    /**投资人申请说明*/
    private String applyInvestorDesc;
    /**状态描述*/
    private String applyInvestorStatusName;
    private String investorPlatform;

    private List<UploadFile> attachments;

    /**
     * getIsProofExpire computes its answer and does not read this field.
     */
    private boolean isProofExpire;

    private String proofAssetsTakeTime;
    private String proofAssetsType;

    public List<UploadFile> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<UploadFile> attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns false at once when the proof is marked forever. Otherwise an empty or null expiry
     * date counts as expired when the current user's investor type is non-zero: type 1 with a null
     * date gives true, while type 0 with a null date falls through to DateUtils. Any non-empty
     * date is judged by DateUtils.isProofOverExpire.
     */
    public boolean getIsProofExpire(){
        if(proofAssetsForever){
            return false;
        }
        // Because && short-circuits, UserHelper.getUser() is called only when the date is empty,
        // so a non-empty date never touches the user state.
        if(TextUtils.isEmpty(proofAssetsExpiryDate) && UserHelper.getUser().getInvestorType()!=0 &&!proofAssetsForever){
            return true;
        }
        // Reached with a non-empty date, or with an empty date when the user's investor type is 0;
        // what comes back for an empty date is decided by DateUtils.
        return DateUtils.isProofOverExpire(proofAssetsExpiryDate);
    }

    public String getProofAssetsTakeTime() {
        return proofAssetsTakeTime;
    }

    public void setProofAssetsTakeTime(String proofAssetsTakeTime) {
        this.proofAssetsTakeTime = proofAssetsTakeTime;
    }

    public String getProofAssetsType() {
        return proofAssetsType;
    }

    public void setProofAssetsType(String proofAssetsType) {
        this.proofAssetsType = proofAssetsType;
    }

    /**
     * Declared after the method that reads it; it is the date handed to DateUtils in
     * getIsProofExpire.
     */
    private String proofAssetsExpiryDate;
    /**
     * When true, it takes precedence over any expiry date in getIsProofExpire.
     */
    private boolean proofAssetsForever;

    public boolean isProofAssetsForever() {
        return proofAssetsForever;
    }

    public void setProofAssetsForever(boolean proofAssetsForever) {
        this.proofAssetsForever = proofAssetsForever;
    }
    public String getProofAssetsExpiryDate() {
        return proofAssetsExpiryDate;
    }

    public void setProofAssetsExpiryDate(String proofAssetsExpiryDate) {
        this.proofAssetsExpiryDate = proofAssetsExpiryDate;
    }

    public boolean isInvestorTypeImminentExpiry() {
        return investorTypeImminentExpiry;
    }

    public void setInvestorTypeImminentExpiry(boolean investorTypeImminentExpiry) {
        this.investorTypeImminentExpiry = investorTypeImminentExpiry;
    }

    public String getApplyInvestorStatus() {
        return applyInvestorStatus;
    }

    public void setApplyInvestorStatus(String applyInvestorStatus) {
        this.applyInvestorStatus = applyInvestorStatus;
    }

    public String getApplyInvestorRefuseReason() {
        return applyInvestorRefuseReason;
    }

    public void setApplyInvestorRefuseReason(String applyInvestorRefuseReason) {
        this.applyInvestorRefuseReason = applyInvestorRefuseReason;
    }

    public String getInvestorEstimateDate() {
        return investorEstimateDate;
    }

    public void setInvestorEstimateDate(String investorEstimateDate) {
        this.investorEstimateDate = investorEstimateDate;
    }

    public String getApplyInvestorDesc() {
        return applyInvestorDesc;
    }

    public void setApplyInvestorDesc(String applyInvestorDesc) {
        this.applyInvestorDesc = applyInvestorDesc;
    }

    public String getApplyInvestorStatusName() {
        return applyInvestorStatusName;
    }

    public void setApplyInvestorStatusName(String applyInvestorStatusName) {
        this.applyInvestorStatusName = applyInvestorStatusName;
    }

    public int getApplyInvestorType() {
        return applyInvestorType;
    }

    public void setApplyInvestorType(int applyInvestorType) {
        this.applyInvestorType = applyInvestorType;
    }

    public String getInvestorPlatform() {
        return investorPlatform;
    }

    public void setInvestorPlatform(String investorPlatform) {
        this.investorPlatform = investorPlatform;
    }
}

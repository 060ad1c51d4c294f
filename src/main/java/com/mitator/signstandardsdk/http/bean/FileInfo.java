/*
 * Plain Serializable bean for one file and the signing state of each party, returned by the
 * selectFile and signFile calls in ComService. The three state fields are Strings, so checks must
 * compare with "1" as text, not as a number. JSON binding goes through the getters and setters, so
 * renaming a property also changes the key that is read and written.
 */
package com.mitator.signstandardsdk.http.bean;

import java.io.Serializable;

/**
 * 单个文件及其签署状态（投资者 / 管理人 / 理财师："1" 已签）
 */
public class FileInfo implements Serializable {
    private String fileId;
    private String typeName;
    private String investorState;
    private String manageState;
    private String plannerState;
    private String url;
    private String backetName;
    private String objectKey;

    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getInvestorState() { return investorState; }
    public void setInvestorState(String investorState) { this.investorState = investorState; }
    public String getManageState() { return manageState; }
    public void setManageState(String manageState) { this.manageState = manageState; }
    public String getPlannerState() { return plannerState; }
    public void setPlannerState(String plannerState) { this.plannerState = plannerState; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBacketName() { return backetName; }
    public void setBacketName(String backetName) { this.backetName = backetName; }
    public String getObjectKey() { return objectKey; }
    public void setObjectKey(String objectKey) { this.objectKey = objectKey; }
}

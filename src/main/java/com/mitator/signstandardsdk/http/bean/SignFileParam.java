/*
 * Serializable set of inputs for signing one file, matching the fileId, signType, userNo, name,
 * idCard and mobile fields of ComService.signFile. Which identity fields matter depends on
 * signType, so the unused ones can stay null. signType is a String and must be compared with "1"
 * or "2" as text.
 */
package com.mitator.signstandardsdk.http.bean;

import java.io.Serializable;

/**
 * signType "1" 投资者签（userNo），"2" 理财师签（name、idCard、mobile）
 */
public class SignFileParam implements Serializable {
    private String fileId;
    private String signType;
    private String userNo;
    private String name;
    private String idCard;
    private String mobile;

    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getSignType() { return signType; }
    public void setSignType(String signType) { this.signType = signType; }
    public String getUserNo() { return userNo; }
    public void setUserNo(String userNo) { this.userNo = userNo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdCard() { return idCard; }
    public void setIdCard(String idCard) { this.idCard = idCard; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}

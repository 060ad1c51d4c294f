/*
 * An organisation seal as listed by ComService.getSealOrg. ContractAgencySealActivity shows
 * sealName in its list and passes sealImage on to Base as the signature image.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 机构用户的印章；sealImage 是印章图片 OssRemoteFile 的 JSON
 */
public class Seal {
    private String sealId;
    private String sealName;
    private String sealImage;

    public String getSealId() { return sealId; }
    public void setSealId(String sealId) { this.sealId = sealId; }
    public String getSealName() { return sealName; }
    public void setSealName(String sealName) { this.sealName = sealName; }
    public String getSealImage() { return sealImage; }
    public void setSealImage(String sealImage) { this.sealImage = sealImage; }
}

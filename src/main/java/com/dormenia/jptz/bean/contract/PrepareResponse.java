/*
 * Read-only result with app, user and order numbers, plus two attachment lists whose entries each
 * hold only a fileId.
 */
package com.dormenia.jptz.bean.contract;

import java.util.List;

public class PrepareResponse {
    private String appId;
    private String userNo;
    private String orderNo;
    private List<AttachmentsBean> attachments;
    /**
     * customAttachments reuses AttachmentsBean, so both lists share one entry shape; either list
     * may be null when unset.
     */
    private List<AttachmentsBean> customAttachments;

    public String getAppId() {
        return appId;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public List<AttachmentsBean> getCustomAttachments() {
        return customAttachments;
    }

    public static class AttachmentsBean {
        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}

/*
 * Reply to the investor application preparation: a user number and a list of attachments, each
 * known only by its fileId string.
 */
package com.dormenia.jptz.bean.investor;

import java.util.List;

public class InvestorApplyPrepareResponse {
    private String userNo;
    private List<AttachmentsBean> attachments;

    public String getUserNo() {
        return userNo;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public static class AttachmentsBean {
        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}

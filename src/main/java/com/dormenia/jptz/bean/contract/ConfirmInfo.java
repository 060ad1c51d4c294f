/*
 * Read-only set of confirmation data: a risk flag with its description, crs personal, special and
 * rebuild flags, a resident description, investor base message confirm and rebuild flags, and
 * attachments.
 */
package com.dormenia.jptz.bean.contract;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can travel inside SignContractInfo. Every nested type, including
 * BaseMessageAttachmentBean, must also be Serializable, or Java serialization of the whole object
 * fails.
 */
public class ConfirmInfo implements Serializable {
    private boolean riskConfirm;
    private String riskDesc;
    private boolean crsPersonalConfirm;
    private boolean crsSpecialConfirm;
    private boolean crsSpecialRebuild;
    private String residentDesc;
    private boolean investorBaseMessageConfirm;
    private boolean investorBaseMessageRebuild;
    /**
     * Null when never assigned, which is not the same as an empty list.
     */
    private List<BaseMessageAttachmentBean> baseMessageAttachment;

    public boolean isRiskConfirm() {
        return riskConfirm;
    }

    public String getRiskDesc() {
        return riskDesc;
    }

    public boolean isCrsPersonalConfirm() {
        return crsPersonalConfirm;
    }

    public boolean isCrsSpecialConfirm() {
        return crsSpecialConfirm;
    }

    public boolean isCrsSpecialRebuild() {
        return crsSpecialRebuild;
    }

    public String getResidentDesc() {
        return residentDesc;
    }

    public boolean isInvestorBaseMessageConfirm() {
        return investorBaseMessageConfirm;
    }

    public boolean isInvestorBaseMessageRebuild() {
        return investorBaseMessageRebuild;
    }

    public List<BaseMessageAttachmentBean> getBaseMessageAttachment() {
        return baseMessageAttachment;
    }

    /**
     * Attachment with name, path and generateMethod strings, all null when unset.
     */
    public static class BaseMessageAttachmentBean implements Serializable {
        private String name;
        private String path;
        private String generateMethod;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getGenerateMethod() {
            return generateMethod;
        }
    }
}

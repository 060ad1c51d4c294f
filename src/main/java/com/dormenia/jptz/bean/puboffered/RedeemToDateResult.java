/*
 * Bundles a contentDetail object, whose only value is daypayment, with a list of DayOfRedeemBean
 * rows. Each row holds three strings: tradeApplyTimeDesc, applyConfirm and redeemConfirm. Every
 * value is a read-only string, and the list may be null when not assigned.
 */
package com.dormenia.jptz.bean.puboffered;

import java.util.List;

public class RedeemToDateResult {
    private ContentDetailBean contentDetail;
    private List<DayOfRedeemBean> dayOfRedeem;

    public ContentDetailBean getContentDetail() {
        return contentDetail;
    }

    public List<DayOfRedeemBean> getDayOfRedeem() {
        return dayOfRedeem;
    }

    public static class ContentDetailBean {
        private String daypayment;

        public String getDaypayment() {
            return daypayment;
        }
    }

    public static class DayOfRedeemBean {
        private String tradeApplyTimeDesc;
        private String applyConfirm;
        private String redeemConfirm;

        public String getTradeApplyTimeDesc() {
            return tradeApplyTimeDesc;
        }

        public String getApplyConfirm() {
            return applyConfirm;
        }

        public String getRedeemConfirm() {
            return redeemConfirm;
        }
    }
}

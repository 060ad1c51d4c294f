package com.dormenia.jptz.bean.puboffered;

import java.util.List;

/**
 * Details one fund holding: fundName, fundCode, taNo, unitNav, totalVoalanceMode1, totalAddIncome,
 * a canRedeem flag and a list of the cards that hold it. Each FundCardsBean gives bankName,
 * cardNo, totalAvailableModel and transactionAccountId. transactionAccountId has the same name as
 * the field RedeemBody sets. Every value except canRedeem is a string.
 */
public class PublicAssetDetail {
    private String fundName;
    private String fundCode;
    private String taNo;
    private String unitNav;
    private String totalVoalanceMode1;
    private String totalAddIncome;
    /**
     * A primitive boolean, so it reads false when the value is absent.
     */
    private boolean canRedeem;
    private List<FundCardsBean> fundCards;

    public String getFundName() {
        return fundName;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getTaNo() {
        return taNo;
    }

    public String getUnitNav() {
        return unitNav;
    }

    public String getTotalVoalanceMode1() {
        return totalVoalanceMode1;
    }

    public String getTotalAddIncome() {
        return totalAddIncome;
    }

    public boolean isCanRedeem() {
        return canRedeem;
    }

    /**
     * May be null when never assigned.
     */
    public List<FundCardsBean> getFundCards() {
        return fundCards;
    }

    public static class FundCardsBean {
        private String bankName;
        private String cardNo;
        private String totalAvailableModel;
        private String transactionAccountId;

        public String getBankName() {
            return bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getTotalAvailableModel() {
            return totalAvailableModel;
        }

        public String getTransactionAccountId() {
            return transactionAccountId;
        }
    }
}

/*
 * Lists channels, each with a code, a name and two long-valued limits, all exposed only through
 * getters.
 */
package com.dormenia.jptz.bean.bank_card;

import java.util.List;

public class PublicBankCard {
    private List<BankListBean> bankList;

    public List<BankListBean> getBankList() {
        return bankList;
    }

    /**
     * One channel entry. dayLimit and tradeLimit are longs and read as 0 when never assigned.
     */
    public static class BankListBean {
        private String channelCode;
        private String channelName;
        private long dayLimit;
        private long tradeLimit;

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        public long getDayLimit() {
            return dayLimit;
        }

        public long getTradeLimit() {
            return tradeLimit;
        }
    }
}

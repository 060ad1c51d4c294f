/*
 * Holds one page of confirmed fund transactions: totalpage and the resultset rows. Each row gives
 * fundname, fundcode, businessname, confirmedamount, confirmedvol and transactioncfmdate, all as
 * strings. FixedPlan and PublicOnRouteResult share the same paging shape, an int totalpage with a
 * resultset list.
 */
package com.dormenia.jptz.bean.puboffered;

import java.util.List;

public class TransactionRecord {
    private int totalpage;
    private List<ResultsetBean> resultset;

    public int getTotalpage() {
        return totalpage;
    }

    public List<ResultsetBean> getResultset() {
        return resultset;
    }

    public static class ResultsetBean {
        private String fundname;
        private String fundcode;
        private String businessname;
        private String confirmedamount;
        private String confirmedvol;
        private String transactioncfmdate;

        public String getFundname() {
            return fundname;
        }

        public String getFundcode() {
            return fundcode;
        }

        public String getBusinessname() {
            return businessname;
        }

        public String getConfirmedamount() {
            return confirmedamount;
        }

        public String getConfirmedvol() {
            return confirmedvol;
        }

        public String getTransactioncfmdate() {
            return transactioncfmdate;
        }
    }
}

/*
 * Describes one page of fixed-investment plans: totalpage gives the page count and resultset holds
 * the rows of the current page. Each row is a ResultsetBean whose values, amounts and dates
 * included, are all strings, so any sum or date logic must parse them first. The class has only
 * getters.
 */
package com.dormenia.jptz.bean.puboffered;

import java.util.List;

public class FixedPlan {
    /**
     * An int, so it reads 0 when no value was assigned.
     */
    private int totalpage;
    private List<ResultsetBean> resultset;

    public int getTotalpage() {
        return totalpage;
    }

    public List<ResultsetBean> getResultset() {
        // May be null when never assigned, so check it before iterating.
        return resultset;
    }

    /**
     * One plan row. It exposes buyplanno, depositacct and transactionaccountid, the same three
     * names, in lower case, that StopFixedBody sets.
     */
    public static class ResultsetBean {
        private String fundname;
        private String fundcode;
        private String firstinvestamount;
        private String totalsuccamount;
        private String nextinvestdate;
        private String firstinvestdate;
        private String bankname;
        private String depositacct;
        private String buyplanno;
        private String transactionaccountid;

        public String getFundname() {
            return fundname;
        }

        public String getFundcode() {
            return fundcode;
        }

        public String getFirstinvestamount() {
            return firstinvestamount;
        }

        public String getTotalsuccamount() {
            return totalsuccamount;
        }

        public String getNextinvestdate() {
            return nextinvestdate;
        }

        public String getFirstinvestdate() {
            return firstinvestdate;
        }

        public String getBankname() {
            return bankname;
        }

        public String getDepositacct() {
            return depositacct;
        }

        public String getBuyplanno() {
            return buyplanno;
        }

        public String getTransactionaccountid() {
            return transactionaccountid;
        }
    }
}

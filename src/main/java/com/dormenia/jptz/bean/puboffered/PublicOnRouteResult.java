/*
 * Lists one page of fund applications: totalpage gives the page count and resultset holds the
 * rows. Each row holds fundname, fundcode, appsheetno, businessname, applicationamount,
 * applicationvol and transactiondate as strings, plus a cancelable flag. The class has only
 * getters.
 */
package com.dormenia.jptz.bean.puboffered;

import java.util.List;

public class PublicOnRouteResult {
    private int totalpage;
    private List<ResultsetBean> resultset;

    public int getTotalpage() {
        return totalpage;
    }

    public List<ResultsetBean> getResultset() {
        // May be null when never assigned.
        return resultset;
    }

    public static class ResultsetBean {
        private String fundname;
        private String fundcode;
        private String appsheetno;
        private String businessname;
        private String applicationamount;
        private String applicationvol;
        private String transactiondate;
        /**
         * A primitive boolean, so a row that lacks it reads as false, not as unknown.
         */
        private boolean cancelable;

        public String getFundname() {
            return fundname;
        }

        public String getFundcode() {
            return fundcode;
        }

        public String getAppsheetno() {
            return appsheetno;
        }

        public String getBusinessname() {
            return businessname;
        }

        public String getApplicationamount() {
            return applicationamount;
        }

        public String getApplicationvol() {
            return applicationvol;
        }

        public String getTransactiondate() {
            return transactiondate;
        }

        public boolean isCancelable() {
            return cancelable;
        }
    }
}

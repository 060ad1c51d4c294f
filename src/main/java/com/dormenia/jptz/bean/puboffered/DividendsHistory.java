/*
 * One page of dividend records with the total page count. Each record names a fund by name and
 * code and gives a dividend date and amount.
 */
package com.dormenia.jptz.bean.puboffered;

import java.util.List;

public class DividendsHistory {
    private int totalpage;
    private List<ResultsetBean> resultset;

    public int getTotalpage() {
        return totalpage;
    }

    public List<ResultsetBean> getResultset() {
        return resultset;
    }

    /**
     * Date and amount are plain strings, so sorting or summing them needs parsing; compared as
     * text, "10.5" sorts before "9.0".
     */
    public static class ResultsetBean {
        private String fundname;
        private String fundcode;
        private String dividenddate;
        private String dividendamount;

        public String getFundname() {
            return fundname;
        }

        public String getFundcode() {
            return fundcode;
        }

        public String getDividenddate() {
            return dividenddate;
        }

        public String getDividendamount() {
            return dividendamount;
        }
    }
}

/*
 * Summarises holdings in public funds. It carries totalAsset, totalYesIncome, totalAddIncome,
 * amountEnRoute and countTrade, plus a page of per-fund rows. All money values are strings, and
 * totalPage is the only int, reading 0 when unset. FundAssetsBean repeats totalAsset,
 * totalYesIncome and totalAddIncome for each fund, and nothing here checks that the rows add up to
 * the totals.
 */
package com.dormenia.jptz.bean.puboffered;

import java.util.List;

public class PublicAsset {
    private String totalAsset;
    private String totalYesIncome;
    private String totalAddIncome;
    private String amountEnRoute;
    private String countTrade;
    private int totalPage;
    /**
     * May be null when never assigned, so check it before iterating.
     */
    private List<FundAssetsBean> fundAssets;

    public String getTotalAsset() {
        return totalAsset;
    }

    public String getTotalYesIncome() {
        return totalYesIncome;
    }

    public String getTotalAddIncome() {
        return totalAddIncome;
    }

    public String getAmountEnRoute() {
        return amountEnRoute;
    }

    public String getCountTrade() {
        return countTrade;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<FundAssetsBean> getFundAssets() {
        return fundAssets;
    }

    /**
     * One fund's row: its code, its name and its three string totals.
     */
    public static class FundAssetsBean {
        private String fundCode;
        private String fundName;
        private String totalAsset;
        private String totalYesIncome;
        private String totalAddIncome;

        public String getFundCode() {
            return fundCode;
        }

        public String getFundName() {
            return fundName;
        }

        public String getTotalAsset() {
            return totalAsset;
        }

        public String getTotalYesIncome() {
            return totalYesIncome;
        }

        public String getTotalAddIncome() {
            return totalAddIncome;
        }
    }
}

/*
 * Holds one page of redemption orders: totalPageCount and dataList rows of projectName, share and
 * createTime. share is a String here, while Redemption holds it as a long, so moving a value
 * between them needs a parse.
 */
package com.dormenia.jptz.bean.transaction;

import java.util.List;

public class RedemptionOrderBean {
    private int totalPageCount;
    private List<DataList> dataList;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public List<DataList> getDataList() {
        return dataList;
    }

    public static class DataList {
        private String projectName;
        private String share;
        private String createTime;

        public String getProjectName() {
            return projectName;
        }

        public String getShare() {
            return share;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

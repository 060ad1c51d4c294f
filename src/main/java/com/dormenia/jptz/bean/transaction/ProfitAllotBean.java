/*
 * Holds one page of profit allotments: totalPageCount and a dataList of rows. Each row gives a
 * long projectId, a projectName, an assignedAmount and a profitDate, the last two as strings. The
 * class is read-only, and dataList may be null.
 */
package com.dormenia.jptz.bean.transaction;

import java.util.List;

public class ProfitAllotBean {
    private int totalPageCount;
    private List<DataList> dataList;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public List<DataList> getDataList() {
        return dataList;
    }

    public static class DataList {
        private long projectId;
        private String projectName;
        private String assignedAmount;
        private String profitDate;

        public long getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getAssignedAmount() {
            return assignedAmount;
        }

        public String getProfitDate() {
            return profitDate;
        }
    }
}

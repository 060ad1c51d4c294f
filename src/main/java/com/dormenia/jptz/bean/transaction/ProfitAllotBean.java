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

        public long getProjectId() {
            return projectId;
        }
    }
}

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
    }
}

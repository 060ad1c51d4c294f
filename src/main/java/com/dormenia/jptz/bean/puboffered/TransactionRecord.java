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
    }
}

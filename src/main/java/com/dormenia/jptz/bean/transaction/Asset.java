package com.dormenia.jptz.bean.transaction;

public class Asset {
    private String groupId;
    private long sortNum;

    public String getGroupId() {
        return groupId;
    }

    public long getSortNum() {
        return sortNum;
    }
}

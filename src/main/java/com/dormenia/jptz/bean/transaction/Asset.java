/*
 * Describes one asset entry: groupId, a long sortNum, projectId, name and an amount kept as a
 * string. The class is read-only, and the Assets lists hold these entries.
 */
package com.dormenia.jptz.bean.transaction;

public class Asset {
    private String groupId;
    private long sortNum;
    private long projectId;
    private String name;
    private String amount;

    public String getGroupId() {
        return groupId;
    }

    public long getSortNum() {
        return sortNum;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}

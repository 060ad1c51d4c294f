/*
 * Read-only row for a canceled order: name, appointAmount and createTime, all strings, so no date
 * or number parsing happens here.
 */
package com.dormenia.jptz.bean.transaction;

public class CanceledOrder {
    private String name;
    private String appointAmount;
    private String createTime;

    public String getName() {
        return name;
    }

    public String getAppointAmount() {
        return appointAmount;
    }

    public String getCreateTime() {
        return createTime;
    }
}

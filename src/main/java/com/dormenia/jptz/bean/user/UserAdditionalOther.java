/*
 * Holds the base-info evaluation date, its expiry date and an expired flag. There are no setters
 * or constructor arguments, so unless the fields are filled from outside, the getters return null,
 * null and false.
 */
package com.dormenia.jptz.bean.user;

public class UserAdditionalOther {
    private String baseInfoEvaluateDate; // 上次评估日期
    private String baseInfoExpireDate; // 过期日期
    private boolean baseInfoIsExpire;

    public String getBaseInfoEvaluateDate() {
        return baseInfoEvaluateDate;
    }

    public String getBaseInfoExpireDate() {
        return baseInfoExpireDate;
    }

    public boolean isBaseInfoIsExpire() {
        return baseInfoIsExpire;
    }
}

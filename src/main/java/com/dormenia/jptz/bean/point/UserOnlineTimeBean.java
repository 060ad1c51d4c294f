/*
 * Tracking event carrying a code and an online time as a long. This class fixes no unit, and the
 * time stays 0 until it is set.
 */
package com.dormenia.jptz.bean.point;

public class UserOnlineTimeBean {
    private String code;
    private ParamsBean params;

    public void setCode(String code) {
        this.code = code;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private long onlineTime;

        public void setOnlineTime(long onlineTime) {
            this.onlineTime = onlineTime;
        }
    }
}

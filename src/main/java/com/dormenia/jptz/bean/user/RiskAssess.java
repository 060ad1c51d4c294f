/*
 * Groups three risk-assessment values, a count, an expiry time kept as a string and a number,
 * which User stores in its riskAssess field.
 */
package com.dormenia.jptz.bean.user;

public class RiskAssess {

    private int count;
    private String expiredTime;
    private int number;

    /**
     * This is the only constructor and it takes all three values, so the class has no no-argument
     * constructor.
     */
    public RiskAssess(int count, String expiredTime, int number) {
        this.count = count;
        this.expiredTime = expiredTime;
        this.number = number;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}

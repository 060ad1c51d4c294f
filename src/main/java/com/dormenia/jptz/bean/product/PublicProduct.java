/*
 * Public fund row: code, name and performance figures. Every figure is a string, including nav,
 * milliongain, annualyieldl7d, dayincrease and navl1w through navl5y, so they are shown as sent
 * and must be parsed before any math.
 */
package com.dormenia.jptz.bean.product;

public class PublicProduct {
    private String fundcode;
    private String fundname;
    private String nav;
    private String milliongain;
    private String annualyieldl7d;
    private String dayincrease;
    private String navl1w;
    private String navl1m;
    private String navl6m;
    private String navl1y;
    private String navl2y;
    private String navl3y;
    private String navl5y;
    /**
     * A single string, not a list, so any series it holds has to be split or parsed by the caller.
     */
    private String navlist;

    public String getFundcode() {
        return fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public String getNav() {
        return nav;
    }

    public String getMilliongain() {
        return milliongain;
    }

    public String getAnnualyieldl7d() {
        return annualyieldl7d;
    }

    public String getDayincrease() {
        return dayincrease;
    }

    public String getNavl1w() {
        return navl1w;
    }

    public String getNavl1m() {
        return navl1m;
    }

    public String getNavl6m() {
        return navl6m;
    }

    public String getNavl1y() {
        return navl1y;
    }

    public String getNavl2y() {
        return navl2y;
    }

    public String getNavl3y() {
        return navl3y;
    }

    public String getNavl5y() {
        return navl5y;
    }

    public String getNavlist() {
        return navlist;
    }
}

/*
 * Describes one public fund product: fundcode, fundname, fundtype, tano, fixedinveststate and
 * subscriptionstatus. It also holds two min and max pairs whose field names carry numeric
 * suffixes. Every value is a String and only getters exist, so any limit check must parse these
 * values first. A null means the value was never set.
 */
package com.dormenia.jptz.bean.puboffered;

public class PublicProductDetail {
    private String fundcode;
    private String fundname;
    private String fundtype;
    private String tano;
    private String fixedinveststate;
    private String subscriptionstatus;
    private String first_per_min_22;
    private String first_per_max_22;
    private String per_min_39;
    private String per_max_39;

    public String getFundcode() {
        return fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public String getFundtype() {
        return fundtype;
    }

    public String getTano() {
        return tano;
    }

    public String getFixedinveststate() {
        return fixedinveststate;
    }

    public String getSubscriptionstatus() {
        return subscriptionstatus;
    }

    public String getFirst_per_min_22() {
        return first_per_min_22;
    }

    public String getFirst_per_max_22() {
        return first_per_max_22;
    }

    public String getPer_min_39() {
        return per_min_39;
    }

    public String getPer_max_39() {
        return per_max_39;
    }
}

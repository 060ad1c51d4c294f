package com.prilania.cysdk.beans;

/**
 * A page shown ("pagepath"): an activity, or the URL of an H5 page.
 */
public class PagePathLog extends BaseLog {

    public PagePathLog(String page) {
        put("page", page);
    }
}

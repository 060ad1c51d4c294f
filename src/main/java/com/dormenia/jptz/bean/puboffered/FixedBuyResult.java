/*
 * Read-only holder of one string value, firstinvestdate, returned for a fixed purchase.
 */
package com.dormenia.jptz.bean.puboffered;

public class FixedBuyResult {
    private String firstinvestdate;

    public String getFirstinvestdate() {
        return firstinvestdate;
    }
}

/*
 * Holds a trade password and its repeated entry. Nothing here compares the two.
 */
package com.dormenia.jptz.bean.puboffered;

public class TransactionPwdBody {
    private String tradePw;
    private String verifyTradePw;

    public void setTradePw(String tradePw) {
        this.tradePw = tradePw;
    }

    public void setVerifyTradePw(String verifyTradePw) {
        this.verifyTradePw = verifyTradePw;
    }
}

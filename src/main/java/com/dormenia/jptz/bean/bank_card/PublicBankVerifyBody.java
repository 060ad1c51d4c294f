/*
 * Request body filled through setters: a bank card id, a mobile number and a pubAuthflag switch.
 */
package com.dormenia.jptz.bean.bank_card;

public class PublicBankVerifyBody {
    private long bankCardId;
    private String mobileNo;
    /**
     * Stays false until setPubAuthflag is called.
     */
    private boolean pubAuthflag;

    public void setBankCardId(long bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPubAuthflag(boolean pubAuthflag) {
        this.pubAuthflag = pubAuthflag;
    }
}

/*
 * Carries a verification code, a cacheKey and pubAuthflag. OpenAccountBody has the same three
 * fields and adds address and needOpened. This class has only setters.
 */
package com.dormenia.jptz.bean.puboffered;

public class PublicBankCertifiedBody {
    private String verifyCode;
    private String cacheKey;
    private boolean pubAuthflag;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setPubAuthflag(boolean pubAuthflag) {
        this.pubAuthflag = pubAuthflag;
    }
}

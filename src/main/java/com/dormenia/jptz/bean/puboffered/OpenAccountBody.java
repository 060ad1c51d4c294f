/*
 * Collects the inputs for opening an account: a cacheKey, an address, a verification code and two
 * boolean flags. It has only setters, and both booleans stay false until they are set.
 */
package com.dormenia.jptz.bean.puboffered;

public class OpenAccountBody {
    /**
     * Same name as the value that PasswordVerifyResult returns.
     */
    private String cacheKey;
    private String address;
    private String verifyCode;
    private boolean pubAuthflag;
    private boolean needOpened;

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPubAuthflag(boolean pubAuthflag) {
        this.pubAuthflag = pubAuthflag;
    }

    public void setNeedOpened(boolean needOpened) {
        this.needOpened = needOpened;
    }
}

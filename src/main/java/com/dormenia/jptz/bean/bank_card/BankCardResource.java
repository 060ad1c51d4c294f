/*
 * Holds one bank card from a HAL response: account, bank and branch details, three forms of the
 * card number, a check result, an account-type code and two link fields.
 */
package com.dormenia.jptz.bean.bank_card;

import ch.halarious.core.HalLink;
import ch.halarious.core.HalResource;

public class BankCardResource implements HalResource {
    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long bankCardId;
    private String accountName;
    /**
     * cardNo, cardNoMask and cardNoCipher are stored separately; none is derived from another
     * here.
     */
    private String cardNo;
    private String cardNoMask;
    private String cardNoCipher;
    private String exchangeBankCode;
    private String userId;
    private String deposit;
    private String province;
    private String city;
    private String subbranch;
    @HalLink
    private String self;
    @HalLink
    private String bankCard;
    private String imageUrl;
    /**
     * Stays false unless set.
     */
    private boolean validity;//鉴权的结果
    //新封装的返回数据
    private int publicStatus;//是否是公户账号 0标识数据非接口返回|1标识账户为个人|2标识账户为公户

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getExchangeBankCode() {
        return exchangeBankCode;
    }

    public void setExchangeBankCode(String exchangeBankCode) {
        this.exchangeBankCode = exchangeBankCode;
    }

    public boolean isValidity() {
        return validity;
    }

    public void setValidity(boolean validity) {
        this.validity = validity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardNoMask() {
        return cardNoMask;
    }

    public void setCardNoMask(String cardNoMask) {
        this.cardNoMask = cardNoMask;
    }

    public String getCardNoCipher() {
        return cardNoCipher;
    }

    public void setCardNoCipher(String cardNoCipher) {
        this.cardNoCipher = cardNoCipher;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public long getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(long bankCardId) {
        this.bankCardId = bankCardId;
    }

    /**
     * An int that is never set reads 0, which the field's own code list uses for a value not
     * returned by the interface.
     */
    public int getPublicStatus() {
        return publicStatus;
    }

    public void setPublicStatus(int publicStatus) {
        this.publicStatus = publicStatus;
    }
}

/*
 * Holds a bank card's account name, number, province, city, deposit, image URL, sub-branch and
 * exchange bank code. All are set only through the constructor, and no getters read them back.
 */
package com.dormenia.jptz.bean.bank_card;

public class BankCard {
    private String accountName;
    private String cardNo;
    private String province;
    private String city;
    private String deposit;
    private String imageUrl;
    private String subbranch;
    private String exchangeBankCode;

    /**
     * Takes eight strings in a fixed positional order, so swapping two arguments still compiles
     * without any warning.
     */
    public BankCard(String accountName, String cardNo, String province, String city, String deposit, String imageUrl, String subbranch, String exchangeBankCode) {
        this.accountName = accountName;
        this.cardNo = cardNo;
        this.province = province;
        this.city = city;
        this.deposit = deposit;
        this.imageUrl = imageUrl;
        this.subbranch = subbranch;
        this.exchangeBankCode = exchangeBankCode;
    }
}

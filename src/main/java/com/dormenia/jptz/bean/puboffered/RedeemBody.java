/*
 * Carries a redemption request: amount, fundCode, taNo, vasterRedeemed and transactionAccountId.
 * The class has only setters.
 */
package com.dormenia.jptz.bean.puboffered;

public class RedeemBody {
    private double amount;
    private String fundCode;
    private String taNo;
    /**
     * An int, so it stays 0 unless it is set.
     */
    private int vasterRedeemed;
    private String transactionAccountId;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setTaNo(String taNo) {
        this.taNo = taNo;
    }

    public void setVasterRedeemed(int vasterRedeemed) {
        this.vasterRedeemed = vasterRedeemed;
    }

    /**
     * Has the same name as the value that PublicAssetDetail.FundCardsBean exposes.
     */
    public void setTransactionAccountId(String transactionAccountId) {
        this.transactionAccountId = transactionAccountId;
    }
}

/*
 * Carries three identifiers: buyPlanNo, depositAcct and transactionAccountId.
 * FixedPlan.ResultsetBean exposes values under the same names in lower case. The class has only
 * setters.
 */
package com.dormenia.jptz.bean.puboffered;

public class StopFixedBody {
    private String buyPlanNo;
    private String depositAcct;
    private String transactionAccountId;

    public void setBuyPlanNo(String buyPlanNo) {
        this.buyPlanNo = buyPlanNo;
    }

    public void setDepositAcct(String depositAcct) {
        this.depositAcct = depositAcct;
    }

    public void setTransactionAccountId(String transactionAccountId) {
        this.transactionAccountId = transactionAccountId;
    }
}

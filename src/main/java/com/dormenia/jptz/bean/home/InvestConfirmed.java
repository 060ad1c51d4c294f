/*
 * Request body carrying a single investor-confirmation flag.
 */
package com.dormenia.jptz.bean.home;

public class InvestConfirmed {
    private boolean investConfirmed;

    public InvestConfirmed(boolean investConfirmed) {
        this.investConfirmed = investConfirmed;
    }
}

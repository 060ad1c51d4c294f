/*
 * Summarises total assets with privateShow and publicShow flags, a publicAmount string and a list
 * of private asset details. The detail type TypeAmountsBeanX sits inside TypeAmountsBeanXX, which
 * has no members of its own and only encloses it. Unlike the outer fields, TypeAmountsBeanX keeps
 * amount as a double and lets callers overwrite amount and currencyName.
 */
package com.dormenia.jptz.bean.transaction;

import java.util.List;

public class TotalAsset {
    private boolean privateShow;
    private boolean publicShow;
    private String publicAmount;
    /**
     * The element type is the nested TypeAmountsBeanXX.TypeAmountsBeanX, so code that builds this
     * list must name both levels.
     */
    private List<TypeAmountsBeanXX.TypeAmountsBeanX> privateAssetsDetails;

    public boolean isPrivateShow() {
        return privateShow;
    }

    public boolean isPublicShow() {
        return publicShow;
    }

    public String getPublicAmount() {
        return publicAmount;
    }

    public List<TypeAmountsBeanXX.TypeAmountsBeanX> getPrivateAssetsDetails() {
        return privateAssetsDetails;
    }

    public static class TypeAmountsBeanXX {

        /**
         * Its two setters let callers change amount and currencyName after the object is built.
         */
        public static class TypeAmountsBeanX {
            private String typeName;
            private String currencyName;
            private String currencyAlias;
            private double amount;

            public String getTypeName() {
                return typeName;
            }

            public String getCurrencyName() {
                return currencyName;
            }

            public void setCurrencyName(String currencyName) {
                this.currencyName = currencyName;
            }

            public String getCurrencyAlias() {
                return currencyAlias;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }
        }
    }
}

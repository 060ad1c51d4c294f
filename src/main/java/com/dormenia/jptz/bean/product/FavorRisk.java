/*
 * A product's integer risk level, an integer riskMatched code and whether the product is already
 * favored.
 */
package com.dormenia.jptz.bean.product;

public class FavorRisk {
    private int riskLevel;
    private int riskMatched;
    private boolean favored;

    public int getRiskLevel() {
        return riskLevel;
    }

    public int getRiskMatched() {
        return riskMatched;
    }

    public boolean isFavored() {
        return favored;
    }
}

/*
 * Carries a single cacheKey string, which is null when never assigned.
 */
package com.dormenia.jptz.bean.bank_card;

public class PublicBankVerifyResult {
    private String cacheKey;

    public String getCacheKey() {
        return cacheKey;
    }
}

/*
 * Read-only holder of one cacheKey string, a name that OpenAccountBody and PublicBankCertifiedBody
 * also set.
 */
package com.dormenia.jptz.bean.puboffered;

public class PasswordVerifyResult {
    private String cacheKey;

    public String getCacheKey() {
        return cacheKey;
    }
}

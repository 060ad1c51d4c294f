/*
 * Maps each of the eighteen constants to a distinct string through getValue(), so the text in use
 * differs from the constant name; for example HOME_PRODUCT gives "homeProductList".
 * QDII_PRODUCT_LIST's value keeps the upper-case prefix "QDII".
 */
package com.dormenia.jptz.common.enums;

public enum CacheKey {
    DEFAULT("default"),
    INIT("init"),
    HOME_PRODUCT("homeProductList"),
    /**
     * Its value differs from HOME_PRODUCT's only by the trailing 2.
     */
    HOME_PRODUCT_2("homeProductList2"),
    FIXED_PRODUCT_LIST("fixedProductList"),
    PRIVATE_PRODUCT_LIST("privateProductList"),
    SECONDARY_PRODUCT_LIST("secondaryProductList"),
    ESTATE_PRODUCT_LIST("estateProductList"),
    ABROAD_LIST("abroadList"),
    TARGET_FINANCING_LIST("targetFinancingList"),
    TOTAL_ASSET("totalAsset"),
    ASSET_LIST("assetList"),
    CURRENCY_PRODUCT_LIST("currencyProductList"),
    STOCK_PRODUCT_LIST("stockProductList"),
    MIXING_PRODUCT_LIST("mixingProductList"),
    BONDS_PRODUCT_LIST("bondsProductList"),
    INDEX_PRODUCT_LIST("indexProductList"),
    QDII_PRODUCT_LIST("QDIIProductList");

    private String value;

    CacheKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Six constants with no fields or methods; ordinal() follows declaration order.
 */
package com.dormenia.jptz.common.enums;

public enum ProductType {
    FIXED,
    DYNAMIC,
    SUN_SHINE,
    ESTATE,
    ABROAD,
    TARGET_FINANCING
}

/*
 * Three plain constants with no fields; only name() and ordinal() distinguish them.
 */
package com.dormenia.jptz.common.enums;

public enum IdentifierEntryType {
    GESTURE,
    HOME,
    SETTING
}

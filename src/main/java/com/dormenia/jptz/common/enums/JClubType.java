/*
 * Pairs each constant with a string code, "201" or "301", read through getType(); JpClubLevel
 * stores the same digits as ints for its two blue levels.
 */
package com.dormenia.jptz.common.enums;

public enum JClubType {
    LIGHT_BLUE("201"),
    DARK_BLUE("301");

    private String type;

    JClubType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

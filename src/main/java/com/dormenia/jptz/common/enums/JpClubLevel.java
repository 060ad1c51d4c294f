/*
 * Pairs each membership level with an int code of 101, 201 or 301 and overrides toString() with a
 * Chinese label.
 */
package com.dormenia.jptz.common.enums;

public enum JpClubLevel {
    // 派客会会员
    JP_CLUB_MEMBER(101),
    // 碧蓝会员
    LIGHT_BLUE_MEMBER(201),
    // 深蓝会员
    DEEP_BLUE_MEMBER(301);

    private int value;

    JpClubLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each label repeats the comment above its constant; the empty default is not reached with
     * these three values and makes prompt definitely assigned.
     */
    @Override
    public String toString() {
        String prompt;
        switch (this) {
            case JP_CLUB_MEMBER:
                prompt = "派客会会员";
                break;
            case LIGHT_BLUE_MEMBER:
                prompt = "碧蓝会员";
                break;
            case DEEP_BLUE_MEMBER:
                prompt = "深蓝会员";
                break;
            default:
                prompt = "";
        }
        return prompt;
    }
}

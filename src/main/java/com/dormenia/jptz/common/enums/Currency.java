/*
 * Lists ten currencies by ISO 4217 code, each with a Chinese comment, and overrides toString() to
 * give a Chinese unit name.
 */
package com.dormenia.jptz.common.enums;

public enum Currency {
    // 人民币
    CNY,
    // 美元
    USD,
    // 港元
    HKD,
    // 英镑
    GBP,
    // 日元
    JPY,
    // 欧元
    EUR,
    // 泰铢
    THB,
    // 韩元
    KRW,
    // 澳元
    AUD,
    // 加元
    CAD;

    @Override
    public String toString() {
        // Starts as an empty string because the switch has no default; as every constant has a
        // case, the returned text is never empty.
        String msg = "";
        switch (this) {
            // CNY maps to "元" alone, while each other currency returns the same full name as the
            // comment above its constant.
            case CNY:
                msg = "元";
                break;
            case USD:
                msg = "美元";
                break;
            case HKD:
                msg = "港元";
                break;
            case GBP:
                msg = "英镑";
                break;
            case JPY:
                msg = "日元";
                break;
            case EUR:
                msg = "欧元";
                break;
            case THB:
                msg = "泰铢";
                break;
            case KRW:
                msg = "韩元";
                break;
            case AUD:
                msg = "澳元";
                break;
            case CAD:
                msg = "加元";
                break;
        }
        return msg;
    }
}

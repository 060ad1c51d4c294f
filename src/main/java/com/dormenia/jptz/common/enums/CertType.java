/*
 * Pairs each certificate kind with an int code and gives it a Chinese display label through
 * toString(). Codes run from 1 to 9 and then jump to 20 for PERMANENT_RESIDENT_PERMIT, so a code
 * is not the ordinal plus one for every constant.
 */
package com.dormenia.jptz.common.enums;

public enum CertType {
    ID_CARD(1),
    PASSPORT(2),
    OFFICERS(3),
    TAIWAN(4),
    HK_MACAO(5),
    SOCIAL_CREDIT_CODE(6),
    BUSINESS_LICENSE(7),
    TAX_CERT(8),
    ORGA_CODE(9),
    PERMANENT_RESIDENT_PERMIT(20)
    ;

    private int value;

    CertType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overrides Enum.toString, so string concatenation and logging show the Chinese label, while
     * name() still returns the constant name.
     */
    @Override
    public String toString() {
        String str = "";
        switch (this) {
            case ID_CARD:
                str ="身份证";
                break;
            case PASSPORT:
                str = "护照";
                break;
            case OFFICERS:
                str = "军官证";
                break;
            case TAIWAN:
                str = "台胞证";
                break;
            case HK_MACAO:
                str = "港澳居民来往内地通行证";
                break;
            case SOCIAL_CREDIT_CODE:
                str = "统一社会信用代码证";
                break;
            case BUSINESS_LICENSE:
                str = "工商营业执照";
                break;
            case TAX_CERT:
                str = "税务登记证";
                break;
            case ORGA_CODE:
                str = "组织机构代码证";
                break;
            case PERMANENT_RESIDENT_PERMIT:
                str = "外国人永久居留身份证";
                break;
            // Every constant has its own case, so this branch is not reached with the current
            // values.
            default:
                str = "无证";
        }

        return str;
    }
}

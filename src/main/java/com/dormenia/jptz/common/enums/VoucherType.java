/*
 * Overrides toString() to return each constant's own name as a fixed string, so the output matches
 * name().
 */
package com.dormenia.jptz.common.enums;

public enum VoucherType {
    REGULAR,
    CALL_PAY;

    @Override
    public String toString() {
        String msg;
        switch (this) {
            case REGULAR:
                msg = "REGULAR";
                break;
            case CALL_PAY:
                msg = "CALL_PAY";
                break;
            // Falls back to Enum.toString() for any constant without a case, which also returns
            // the constant name.
            default:
                msg = super.toString();
        }
        return msg;
    }
}

/*
 * Read-only summary of one transaction: name, an int statusVal, and two flags, raiseStatus and
 * appVisible, that read false when unset.
 */
package com.dormenia.jptz.bean.transaction;

public class TransactionDetail {
    private String name;
    private int statusVal;
    private boolean raiseStatus;
    private boolean appVisible;

    public String getName() {
        return name;
    }

    public int getStatusVal() {
        return statusVal;
    }

    public boolean isRaiseStatus() {
        return raiseStatus;
    }

    public boolean isAppVisible() {
        return appVisible;
    }
}

/*
 * Holds one projectId for a purchase, set by the constructor.
 */
package com.dormenia.jptz.bean.transaction;

public class Purchase {
    private long projectId;

    public Purchase(long projectId) {
        this.projectId = projectId;
    }
}

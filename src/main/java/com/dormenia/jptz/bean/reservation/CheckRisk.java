/*
 * Wraps one projectId, which only the constructor sets.
 */
package com.dormenia.jptz.bean.reservation;

public class CheckRisk {
    private long projectId;

    public CheckRisk(long projectId) {
        this.projectId = projectId;
    }
}

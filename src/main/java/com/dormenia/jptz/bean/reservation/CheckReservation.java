/*
 * The constructor sets projectId and termId, and no setters exist.
 */
package com.dormenia.jptz.bean.reservation;

public class CheckReservation {
    private long projectId;
    private long termId;

    public CheckReservation(long projectId, long termId) {
        this.projectId = projectId;
        this.termId = termId;
    }
}

/*
 * Builds a reservation request from an amount, a projectId and a termId, all set in the
 * constructor. amount is a double.
 */
package com.dormenia.jptz.bean.reservation;

public class SendReservation {
    private double amount;
    private long projectId;
    private long termId;

    public SendReservation(double amount, long projectId, long termId) {
        this.amount = amount;
        this.projectId = projectId;
        this.termId = termId;
    }
}

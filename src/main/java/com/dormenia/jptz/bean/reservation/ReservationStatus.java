/*
 * Reports a reservation's appointStatus string and its orderId. orderId is a long and reads 0 when
 * unset.
 */
package com.dormenia.jptz.bean.reservation;

public class ReservationStatus {
    private String appointStatus;
    private long orderId;

    public String getAppointStatus() {
        return appointStatus;
    }

    public long getOrderId() {
        return orderId;
    }
}

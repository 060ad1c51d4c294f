/*
 * Returns a single integer status, which reads 0 when never assigned.
 */
package com.dormenia.jptz.bean.event;

public class EnrollEventResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}

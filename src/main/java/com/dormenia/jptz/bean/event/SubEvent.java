/*
 * A subscribed event as listed in SubEventResponse. Only enrolled has a setter, so that flag can
 * change after loading while the integer enrolledStatus stays as it was received.
 */
package com.dormenia.jptz.bean.event;

public class SubEvent {
    private String eventId;
    private int enrolledStatus;
    private boolean enrolled;
    private String name;

    public String getEventId() {
        return eventId;
    }

    public int getEnrolledStatus() {
        return enrolledStatus;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnrolled() {
        return enrolled;
    }
}

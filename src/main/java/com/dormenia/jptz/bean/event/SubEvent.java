package com.dormenia.jptz.bean.event;

public class SubEvent {
    private String eventId;
    private int enrolledStatus;
    private boolean enrolled;

    public String getEventId() {
        return eventId;
    }

    public int getEnrolledStatus() {
        return enrolledStatus;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }
}

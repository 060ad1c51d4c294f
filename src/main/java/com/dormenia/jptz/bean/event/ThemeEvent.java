/*
 * Read-only event inside a theme. It carries display data (name, image URL, link) and two integer
 * codes, eventStatus and enrolledStatus, which this class does not interpret.
 */
package com.dormenia.jptz.bean.event;

public class ThemeEvent {
    private String eventId;
    private String name;
    private String imageUrl;
    private String link;
    private int eventStatus;
    private int enrolledStatus;

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public int getEnrolledStatus() {
        return enrolledStatus;
    }
}

/*
 * Read-only event entry holding an id, a name, a QR code string, and two integers, status and
 * eventStatus.
 */
package com.dormenia.jptz.bean.event;

public class MyEvent {
    private String eventId;
    /**
     * status and eventStatus are separate fields, and both read 0 when unset.
     */
    private int status;
    private int eventStatus;
    private String qrCode;
    private String name;

    public String getEventId() {
        return eventId;
    }

    public int getStatus() {
        return status;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getName() {
        return name;
    }
}

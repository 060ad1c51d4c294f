/*
 * Holds one process-wide listener: each construction replaces it, and getEvent returns it, or null
 * beforehand.
 */
package com.mitator.videouilib.event;

public class InternalEventNotify {

    static IInternalEvent event;

    public InternalEventNotify(IInternalEvent event) {
        this.event = event;
    }

    public static IInternalEvent getEvent() {
        return event;
    }
}

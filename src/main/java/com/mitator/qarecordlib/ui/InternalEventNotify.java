/*
 * Keeps one IRecordEventHandler in a static field shared across the process; each setEvent call
 * replaces the one stored before.
 */
package com.mitator.qarecordlib.ui;

import com.mitator.qarecordlib.IRecordEventHandler;

public class InternalEventNotify {

    static IRecordEventHandler event;

    public static void setEvent(IRecordEventHandler event) {
        InternalEventNotify.event = event;
    }

    public static IRecordEventHandler getEvent() {
        return event;
    }
}

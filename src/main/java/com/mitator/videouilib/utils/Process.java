/*
 * Forwards a serial number and message to the registered listener's onResult; InternalEventNotify
 * must have been constructed first.
 */
package com.mitator.videouilib.utils;

import com.mitator.videouilib.event.InternalEventNotify;

public class Process {

    public static void processRemoteVideo(String serialno,String mess) {
        InternalEventNotify.getEvent().onResult(serialno,mess);
    }

}

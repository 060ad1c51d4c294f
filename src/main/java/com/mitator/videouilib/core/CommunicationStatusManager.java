/*
 * Decides whether dialing or answering is allowed by combining an externally set direction mode
 * with an internal on/off flag. Both must permit the action. The manager is a lazily created
 * singleton.
 */
package com.mitator.videouilib.core;

import android.util.Log;

public class CommunicationStatusManager {
    private CommunicationStatus externalStatus = CommunicationStatus.DIAL_ANSWER;//外部设置的通信状态
    private boolean internalStatus = true;//内部设置的通信状态
    private static CommunicationStatusManager instance;

    public static CommunicationStatusManager getInstance() {
        if (null == instance) {
            instance = new CommunicationStatusManager();
        }
        return instance;
    }

    public void setExternalStatus(int type) {
        // type is the enum ordinal: 0 NONE, 1 DIAL, 2 ANSWER, 3 DIAL_ANSWER. Any other value
        // throws ArrayIndexOutOfBoundsException.
        externalStatus = CommunicationStatus.values()[type];
        Log.i("ttd", "external status is " + type);
    }

    public void setInternalStatus(boolean type) {
        internalStatus = type;
        Log.i("ttd", "internal status is " + type);
    }

    public boolean canAnswer() {
        // Example: external DIAL with internal true allows canDial but not canAnswer, while
        // internal false blocks both.
        return internalStatus && (externalStatus == CommunicationStatus.DIAL_ANSWER || externalStatus == CommunicationStatus.ANSWER);
    }

    public boolean canDial() {
        return internalStatus && (externalStatus == CommunicationStatus.DIAL_ANSWER || externalStatus == CommunicationStatus.DIAL);
    }
}

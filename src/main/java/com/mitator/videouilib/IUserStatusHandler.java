/*
 * Base user-status handler; onKickOut does nothing unless a subclass overrides it.
 */
package com.mitator.videouilib;

public abstract class IUserStatusHandler {

    public void onKickOut() {
    }

}

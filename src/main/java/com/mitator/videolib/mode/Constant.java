/*
 * Shared string constants: signaling message types for the start and end of recording, a
 * user-status key, and log tags; every log tag holds the same value, so one log filter catches all
 * of them.
 */
package com.mitator.videolib.mode;

public class Constant {

    public static final String STARTRECORD = "SignalMessageTypeStartRecording";
    public static final String STOPRECORD = "SignalMessageTypeEndRecording";
    public static final String REPEATING_USER_STATUS ="repeating_userstatus";

    public static final String LOG_RTC = "ttd";

    public static final String LOG_SIG = "ttd";

    public static final String LOG_RTC_CALLBACK = "ttd";

    public static final String LOG_SIG_CALLBACK = "ttd";

    public static final String LOG_USER_BROADCAST = "ttd";

    public static final String LOG_ERR = "ttd";

    public static final String LOG_TASK = "ttd";

    public Constant() {
    }

}

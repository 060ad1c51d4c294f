/*
 * Two shared string constants, kept in one place so callers refer to them by name.
 */
package com.mitator.videouilib.model;

public class Constant {

    public static final String BUNDLE_INVITE_DATA = "inviteData";

    public static final String CORRECTIONTIME = "SignalMessageTypeCorrectionTime";
}

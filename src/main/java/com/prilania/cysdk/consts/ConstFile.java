package com.prilania.cysdk.consts;

/**
 * The SDK's constants: its database and log table, and the tracking server's addresses, which
 * CYIO.startTracing sets for the test server or the production one (CYConfig.isTest).
 */
public class ConstFile {
    public static final String dbName = "cyio.db";
    public static final String tableName = "cy_log";

    /** Where the logs go up (UploadLog, UploadHistoryLogRunnable). */
    public static String url_upload;
    /** Circle mode: the page and element definition calls are appended to it. */
    public static String url_circle;

    /** True from the start until the start message has been handled (UploadLog clears it). */
    public static boolean isUploadLogInStart = true;
}

package com.prilania.cysdk.collection;

/**
 * The SDK's settings and the state its parts share.
 */
public class CYConfig {
    /** Test mode: the test tracking server and the SDK's log output. Set it before CYIO.startTracing. */
    public static boolean isTest;
    /** Prints the stack traces of the store's failures. */
    public static boolean DEBUG;
    /** Records stored since the stored ones last went up (DBAdapter counts, the history upload resets). */
    public static int hisLogCount;
    /** The screen point of the last touch release HViewGroup looked up, and when it did. */
    public static int[] point = new int[2];
    public static long startFindTime;

    private static final CYConfig instance = new CYConfig();
    private int uploadType = 2;
    private int uploadVal = 20;
    private boolean localMode;
    private boolean disabled = true;

    public static CYConfig getInstance() {
        return instance;
    }

    /**
     * The upload strategy (UploadLog): type 1 sends each record as it comes and stores it only when
     * that fails; type 2 stores every record and sends the stored ones once val of them have gathered.
     * The start message goes at once either way.
     */
    public void setUploadStrategy(int type, int val) {
        uploadType = type;
        uploadVal = val;
    }

    public int getUploadType() {
        return uploadType;
    }

    public int getUploadVal() {
        return uploadVal;
    }

    /** Local mode: each record and upload outcome is also written to the autoTestLog file. */
    public boolean getLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    /** True while circle mode's element selection is off, that is while clicks are tracked. */
    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}

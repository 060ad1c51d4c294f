package com.mitator.frame4open.http.base;

/**
 * Global request settings that other code reads and writes: APPID is set by init, APPKEY comes
 * from the config entry videoForwardKey, and setURL picks the environment flag and base URL; null
 * changes neither.
 */
public class HttpConst {

    public static final String KEY = "REPLACE_WITH_KEY";
    public static final String IV = "REPLACE_WITH_IV_";
    public static String APPID;
    public static String APPKEY;
    public static boolean IS_FORPRODUCTION = true;

    public static final String APPKEY_KEY = "videoForwardKey";

    public static String URL = "http://test-api.example:29720/";

    public static void setURL(Boolean isDebug) {
        if (isDebug != null) {
            IS_FORPRODUCTION = !isDebug;
            URL = isDebug ? "http://test-api.example:29720/" : "http://api.example:8522/";
        }
    }
}

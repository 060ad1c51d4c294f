// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud): keeps the "appid=…" the app registers;
// the synthesizer and recognizer start only while it exists. No vendor service is contacted.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        for (String p : String.valueOf(params).split(",")) {
            if (p.startsWith("appid=") && p.length() > 6) {
                return utility = new SpeechUtility();
            }
        }
        return null;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public boolean destroy() {
        utility = null;
        return true;
    }
}

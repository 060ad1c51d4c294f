package com.prilania.cysdk.beans;

import android.os.Build;

import com.prilania.cysdk.utils.AppUtil;

/**
 * The app has started tracking ("client_start"): the system, device model and app version.
 */
public class StartAppMsg extends BaseLog {

    public StartAppMsg() {
        put("os", "Android " + Build.VERSION.RELEASE).put("model", Build.MODEL).put("appVersion", AppUtil.getVersionName());
    }
}

/*
 * Reads the application's manifest meta-data bundle through PackageManager.
 */
package com.mitator.frame4open.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SysUtil {

    public static Bundle getStringMetaData(Context context) {
        ApplicationInfo appInfo = null;
        Bundle metaData = null;
        try {
            // Returns null when the lookup throws NameNotFoundException (after printing the
            // trace); metaData is also null when the manifest declares no meta-data entries.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

}

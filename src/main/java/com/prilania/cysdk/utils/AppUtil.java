/*
 * Reads the app's package name, version name and version code once and caches them in static
 * fields for the getters. The getters return null until hasGetAwakenAppInfo has run.
 */
package com.prilania.cysdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {
    private static Context mCtx;
    private static String versionName;
    private static String packName;
    private static String versionCode;


    /**
     * 获取应用的包名、版本名和版本号
     *
     * @param context 程序的上下文环境
     * @return 判断是否获取成功
     */
    public static boolean hasGetAwakenAppInfo(Context context) {
        boolean result = true;
        // The lookup runs only while mCtx is unset; once it is set, later calls return true
        // without reading the argument.
        if (mCtx == null) {
            try {
                packName = context.getPackageName();
                mCtx = context.createPackageContext(packName, Context.CONTEXT_IGNORE_SECURITY);

                PackageInfo packInfo = mCtx.getPackageManager().getPackageInfo(packName, 0);

                versionName = packInfo.versionName;
                // Converted to text; for example, version code 12 becomes "12".
                versionCode = packInfo.versionCode + "";
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            // False is returned only when createPackageContext threw and left mCtx null.
            if (mCtx == null) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取应用版本名
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * 获取应用的包名
     */
    public static String getPackageName() {
        return packName;
    }

    /**
     * 获取应用版本号
     */
    public static String getVersionCode() {
        return versionCode;
    }

}

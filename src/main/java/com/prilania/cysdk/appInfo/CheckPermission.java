/*
 * Answers whether this app's package holds both network permissions, asking the PackageManager of
 * the application context that DeviceHelper supplies; it is false unless both checks return
 * PERMISSION_GRANTED.
 */
package com.prilania.cysdk.appInfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.prilania.cysdk.collection.DeviceHelper;

public class CheckPermission {

    /**
     * Whether the app holds the permissions the uploads need: INTERNET and ACCESS_NETWORK_STATE.
     */
    public static boolean HasNetWorkPermission() {
        Context ctx = DeviceHelper.getInstance().getApplicationContext();
        PackageManager pm = ctx.getPackageManager();
        // Because of &&, ACCESS_NETWORK_STATE is not checked at all when INTERNET is missing.
        return pm.checkPermission(Manifest.permission.INTERNET, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED
                && pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}

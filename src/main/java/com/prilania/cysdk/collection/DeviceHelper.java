package com.prilania.cysdk.collection;

import android.app.Activity;
import android.content.Context;

import com.prilania.cysdk.utils.AppUtil;
import com.prilania.cysdk.utils.DataDigest;
import com.prilania.cysdk.utils.FileUtils;

import java.util.UUID;

/**
 * The app and device the SDK runs in. The device id is kept in the SDK's file on external storage with
 * its signature, so that it outlives the app's data; a missing or badly signed one is made anew.
 */
public class DeviceHelper {
    private static DeviceHelper instance;
    private final Context ctx;
    private final String deviceId;

    private DeviceHelper(Context ctx) {
        this.ctx = ctx;
        AppUtil.hasGetAwakenAppInfo(ctx);
        String pkg = ctx.getPackageName();
        String[] saved = FileUtils.getUniqueIDFromFile(pkg).split("\r\n");
        if (saved.length == 2 && saved[1].equals(DataDigest.msgDigest(saved[0] + pkg))) {
            deviceId = saved[0];
        } else {
            deviceId = UUID.randomUUID().toString();
            FileUtils.saveUniqueIDToFile(deviceId, DataDigest.msgDigest(deviceId + pkg), pkg);
        }
    }

    static void init(Context appCtx) {
        instance = new DeviceHelper(appCtx);
    }

    public static DeviceHelper getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return ctx;
    }

    public String getPackageName() {
        return ctx.getPackageName();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The page name of an activity: its class with the package.
     */
    public String getActivityNameWithPs(Activity activity) {
        return activity.getClass().getName();
    }
}

/*
 * Static helpers that ask Android about the running app: whether its process is in the foreground,
 * and whether external storage has fewer free megabytes than asked for.
 */
package com.dormenia.jptz.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.List;

public class AppInfoUtils {

    /**
     * 判断app是否在前台运行
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // A null or empty process list counts as not foreground. Otherwise the process whose name
        // equals the package name must have IMPORTANCE_FOREGROUND.
        if (appProcessInfos != null && !appProcessInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
                if (info.processName.equals(context.getPackageName()) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断SD卡的剩余空间
     */
    public static boolean isOverSize(int MB){
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSizeLong();
        long availableBlocks = sf.getAvailableBlocksLong();
        // Whole megabytes, rounded down. For example, 2,000,000 free blocks of 4096 bytes give
        // 7812 MB, so isOverSize(8000) returns true and isOverSize(7000) returns false.
        long canUseMBs = availableBlocks * blockSize / 1024 / 1024;
        return canUseMBs >= MB ? false : true;
    }

    /**
     *判断版本 true release false dev
     * @return boolean
     */
    public static boolean isReleaseVersion(){
        return "release".equals("release");
    }
}

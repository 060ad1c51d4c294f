/*
 * Queries ActivityManager for the system's free memory and for the Dalvik private dirty memory of
 * the process named after the package cached in AppUtil.
 */
package com.prilania.cysdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.List;

/**
 * 公用工具类
 */
public class CommonUtil {
    /**
     * 获取系统剩余运行内存 单位为byte(字节)
     */
    public static long getAvailableMemory(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 获取当前应用进程的 Dalvik 私有内存大小(字节)，未找到进程时返回空字符串
     */
    public static String getRunningAppProcessInfo(Context ctx) {
        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();

        // Depends on AppUtil.hasGetAwakenAppInfo having run; until then packName is null, no
        // process matches, and the result is "".
        String packName = AppUtil.getPackageName();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {
            String processName = runningAppProcessInfo.processName;
            if (!StringUitl.isEmpty(processName) && processName.equals(packName)) {
                int pid = runningAppProcessInfo.pid;
                int[] myMpid = new int[]{pid};
                Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMpid);
                // Only the first process whose name equals the package name is measured.
                int memSize = memoryInfo[0].dalvikPrivateDirty;
                // dalvikPrivateDirty is in kilobytes, so shifting left by 10 multiplies by 1024;
                // for example, 2048 kB gives "2097152".
                return (memSize << 10) + "";
            }
        }
        return "";
    }
}

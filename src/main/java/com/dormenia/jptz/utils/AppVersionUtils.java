/*
 * Version-name helpers for update checks. They read the installed app's versionName and compare
 * it, component by component, with version strings from the server, either numerically or as a
 * wildcard pattern. getApkUpdateInfo runs isNeedUpdate over a list of update entries to pick an
 * Android entry that is newer than the installed build.
 */
package com.dormenia.jptz.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dormenia.jptz.bean.update.ApkUpdateInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppVersionUtils {
    /**
     * 比较两个版本号的大小
     *
     * @param version1 version1
     * @param version2 version2
     * @return 0 版本相同<br>1 version1大于version2<br>-1 version1小于version2
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // Walks the shared prefix until a component differs, and diff keeps that difference. For
        // example, 1.10 against 1.9 stops at index 1 with diff 1 and returns 1. A non-numeric
        // component makes parseInt throw NumberFormatException.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // When the shared prefix is equal, the longer version is larger only if one of its extra
        // components is nonzero. So 1.2.0 equals 1.2, but 1.2.1 is larger.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    public static boolean isUpdate(Context context, String needUpdateVersion) {
        boolean isUpdate = false;
        try {
            // Each * becomes the regex \d, and the rest of the string is used as a pattern
            // unchanged. find() accepts a match anywhere in versionName, so 2.*.1 matches 2.5.1.
            // Any exception, including an invalid pattern, leaves the result false.
            needUpdateVersion = needUpdateVersion.replaceAll("\\*", "\\\\d");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            Pattern p = Pattern.compile(needUpdateVersion);
            Matcher m = p.matcher(packageInfo.versionName);
            isUpdate = m.find();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;
    }

    /**
     * 判断是否需要更新
     *
     * @param context
     * @param targetVersionName 服务器APP最新版本
     * @return
     */
    public static boolean isNeedUpdate(Context context, String targetVersionName) {
        // The target carries a one-character prefix, e.g. "v2.3.1". Components are compared as
        // numbers from the left: "v2.3.1" against a current "2.2.9" is larger at the second
        // component, so an update is needed. Only as many current components as target ones are read.
        String[] targetVersionArray = targetVersionName.substring(1).split("\\.");
        String[] currentVersionArray = AppVersionUtils.getVersionName(context).split("\\.");
        for (int i = 0; i < targetVersionArray.length; i++) {
            long targetVersionLong = Long.valueOf(targetVersionArray[i]).longValue();
            long currentVersionLong = Long.valueOf(currentVersionArray[i]).longValue();
            if (targetVersionLong != currentVersionLong) {
                return targetVersionLong > currentVersionLong;
            }
        }
        // When all compared components are equal, no update is needed, so v2.3 against a current
        // 2.3.5 returns false.
        return false;
    }

    /**
     * 是否要强制更新
     *
     * @param context
     * @param lowestVersionName 服务器允许的APP最低版本
     * @return
     */
    public static boolean isForceUpdate(Context context, String lowestVersionName) {
        // v1.0.0
        String[] lowestVersionArray = lowestVersionName.substring(1).split("\\.");
        String[] currentVersionArray = AppVersionUtils.getVersionName(context).split("\\.");

        // The first differing component decides. A lowest of v2.1.0 forces an update over a
        // current 2.0.9 at index 1, while a current 3.0.0 breaks at index 0 and is not forced.
        // Equal versions fall through to false.
        for (int i = 0; i < lowestVersionArray.length; i++) {
            int lowest = Integer.valueOf(lowestVersionArray[i]).intValue();
            int current = Integer.valueOf(currentVersionArray[i]).intValue();
            if (lowest > current) {
                return true;
            }
            if (lowest < current) {
                break;
            }
        }
        return false;
    }

    public static ApkUpdateInfo getApkUpdateInfo(Context context, List<ApkUpdateInfo> result) {
        ApkUpdateInfo apkUpdateInfo = null;
        if (result == null || result.size() == 0)
            return apkUpdateInfo;
        // Every entry is checked, so when several Android entries need an update, the last one in
        // the list is returned. The result is null for a null or empty list, or when no entry
        // qualifies.
        for (int i = 0; i < result.size(); i++) {
            if ("android".equals(result.get(i).getPlatform().toLowerCase())) {
                if (AppVersionUtils.isNeedUpdate(context, result.get(i).getTargetversion())) {
                    apkUpdateInfo = result.get(i);
                }
            }
        }
        return apkUpdateInfo;
    }

    /**
     * 获取app的版本名
     *
     * @param context 上下文
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        // Stays empty if the package lookup fails.
        String version = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}

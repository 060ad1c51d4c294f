/*
 * Drops rapid repeat clicks using one static timestamp shared by both checks. A call that comes
 * within 500 ms (or 700 ms) of the last accepted one returns true and leaves the timestamp
 * unchanged.
 */
package com.dormenia.jptz.utils;

public class CheckDoubleClick {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isLongFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

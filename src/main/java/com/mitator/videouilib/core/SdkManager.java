/*
 * Groups activities by tag, such as an invite serial number, in a static map of stacks.
 * BaseActivity adds each activity when it is created and removes it when it is destroyed.
 * finishAllActivity closes every activity under one tag, and isExit reports whether a tag still
 * has any.
 */
package com.mitator.videouilib.core;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * sdk Activity管理
 */
public class SdkManager {

    private static SdkManager instance;
    /**
     * Static, so entries outlive any SdkManager instance. A null tag is a valid HashMap key,
     * shared by every activity that never sets one.
     */
    private static Map<String, Stack<Activity>> map = new HashMap<>();

    public static SdkManager getManager() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity, String tag) {
        if (map == null) {
            map = new HashMap<>();
        }
        Stack<Activity> stack = map.get(tag);
        if (stack == null) {
            stack = new Stack<>();
        }
        stack.add(activity);
        // The put stores a newly created stack; for an existing stack it just stores the same
        // object again.
        map.put(tag, stack);
    }

    /**
     * 将Activity移除容器
     */
    public void removeActivity(String tag, Activity activity) {
        Stack<Activity> stack = map.get(tag);
        if (stack != null && stack.size() > 0 && activity != null) {
            // Removing an activity that is not in the stack leaves the stack unchanged, but finish
            // is still called on it.
            stack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭容器中的所有Activity
     */
    public void finishAllActivity(String tag) {
        Stack<Activity> stack = map.get(tag);
        if (stack == null || stack.size() == 0) {
            return;
        }
        int len = stack.size();
        // Finishes activities by index in push order, then empties the stack; the map entry stays,
        // holding an empty stack.
        for (int i = 0; i < len; i++) {
            if (stack.get(i) != null) {
                stack.get(i).finish();
            }
        }
        stack.clear();
    }

    //是否退出
    public boolean isExit(String tag) {
        Stack<Activity> stack = map.get(tag);
        boolean isExit = false;
        // Example: with one activity under the tag, isExit returns true and empties that stack.
        // With two it returns true and leaves the stack intact; with none, or an unknown tag, it
        // returns false.
        if (stack != null && stack.size() > 0) {
            isExit = true;
        }
        if (stack != null && stack.size() == 1) {
            stack.clear();
        }
        return isExit;
    }
}

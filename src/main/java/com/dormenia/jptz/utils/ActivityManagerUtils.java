package com.dormenia.jptz.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, oldest first. BaseActivity pushes itself in onCreate and removes
 * itself in onDestroy; callers walk a copy of the stack from the top down.
 */
public class ActivityManagerUtils {
    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();
    private final Stack<Activity> stack = new Stack<>();

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    public Stack<Activity> getStack() {
        return stack;
    }

    public void addActivity(Activity activity) {
        stack.add(activity);
    }

    public void removeActivity(Activity activity) {
        stack.remove(activity);
    }
}

/*
 * Registered as the one instance, each resume remembers the activity, records its page on the
 * record thread and wraps its window once. A pause forgets the activity only if it is still the
 * one remembered. The other callbacks do nothing.
 */
package com.prilania.cysdk.collection;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.prilania.cysdk.beans.PagePathLog;
import com.prilania.cysdk.network.ExecutorManager;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: each resume records the page and hooks the window (HViewGroup) so that
 * its clicks are looked up.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleListener instance = new ActivityLifecycleListener();
    /**
     * The reference is weak so that a finished activity can be collected; it starts empty, so
     * getActivity returns null until the first resume.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityLifecycleListener getInstance() {
        return instance;
    }

    /** The resumed activity, null when none is. */
    public Activity getActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        String page = DeviceHelper.getInstance().getActivityNameWithPs(activity);
        final PagePathLog log = new PagePathLog(page);
        // The log is built here and sent on the record thread, in order with the other records.
        ExecutorManager.add(() -> UploadLog.uploadLog(log));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // An empty decor, a first child that is already an HViewGroup (a repeated resume) or an
        // ignored root is left alone, so a window is wrapped at most once.
        if (decor.getChildCount() > 0 && !(decor.getChildAt(0) instanceof HViewGroup) && !CYIO.isIgnored(decor)) {
            new HViewGroup(activity, decor, page);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check keeps the reference when another activity resumed before this one
        // paused.
        if (current.get() == activity) current.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

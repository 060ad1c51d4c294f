/*
 * Receives JPush callbacks. The overridden onNotifyMessageOpened sends a tapped notification to
 * the message screen when the app already has a task, or to the splash screen otherwise, and
 * passes a "target" hint inside an "extra_bundle" bundle. isAppRunning makes that choice by
 * scanning the running tasks for this package. receivingNotification logs a notification's fields,
 * and openNotification routes to the home screen in the same way.
 */
package com.dormenia.jptz.push;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.SplashActivity;
import com.dormenia.jptz.message.MessageActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PushReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushReceiver";
    private NotificationManager nm;

    /**
     * 消息接收
     */
    private void receivingNotification(Context context, Bundle bundle) {
        // These keys are JPush bundle keys for the title, the alert text and the extras; a missing
        // key returns null, which is logged as "null".
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Logger.t(TAG).d(" title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Logger.t(TAG).d("message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.t(TAG).d("extras : " + extras);
    }

    /**
     * 点击通知栏打开
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        try {
            Intent intent = new Intent();
            // An existing task can go straight to the message screen, while a cold start goes
            // through the splash screen first.
            if (isAppRunning(context)) {
                intent.setClass(context, MessageActivity.class);
            } else {
                intent.setClass(context, SplashActivity.class);
            }
            Bundle bundle = new Bundle();
            // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
            // removes activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle.putString("target", "message");
            // The hint sits in a nested "extra_bundle" Bundle, not in a top-level extra, so the
            // receiving screen has to unpack that bundle first.
            intent.putExtra("extra_bundle", bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure while building or starting the intent is caught and logged here, so it
            // never leaves the receiver.
            e.printStackTrace();
            Logger.t(TAG).d("openNotification error = " + e.toString());
        }

    }

    /**
     * 点击消息栏消息后的处理
     */
    private void openNotification(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent();

            if (isAppRunning(context)) {
                intent.setClass(context, MainActivity.class);
            } else {
                intent.setClass(context, SplashActivity.class);
            }

            Bundle msgBundle = new Bundle();
            // Same pattern as above, but it targets MainActivity with the hint "home" and adds
            // only NEW_TASK.
            msgBundle.putString("target", "home");
            intent.putExtra("extra_bundle", msgBundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.t(TAG).d("openNotification error = " + e.toString());
        }
    }

    /**
     * find App is running in any case
     */
    public static boolean isAppRunning(Context context) {
        boolean isRunning = false;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Checks up to 100 running tasks; an empty list returns false at once.
        List<ActivityManager.RunningTaskInfo> taskInfoList = mActivityManager.getRunningTasks(100);
        if (taskInfoList.size() <= 0) {
            return isRunning;
        }
        for (ActivityManager.RunningTaskInfo curTaskInfo : taskInfoList) {
            // Compares each task's base activity package with the app's package literal; the first
            // match ends the loop with true.
            if (curTaskInfo.baseActivity.getPackageName().equals("com.dormenia.jptz")) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}

/*
 * Chooses which unlock screen to open for the signed-in user, using flags stored in Hawk under
 * keys suffixed with the user id. Fingerprint wins whenever the device supports it and the user
 * turned it on. The gesture screen opens only when fingerprint does not apply. When the caller is
 * the splash screen, a Hawk flag is written before the lock screen starts, so that screen can tell
 * a cold launch apart.
 */
package com.dormenia.jptz.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dormenia.jptz.SplashActivity;
import com.dormenia.jptz.fingerprint.FingerprintActivity;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.orhanobut.hawk.Hawk;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

public class ScreenLockUtils {
    //指纹是否开启
    public static boolean isFingerprintLock(Activity activity) {
        //得到用户id
        String userId = Hawk.get("userId", "");
        //判断指纹功能是否可用
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(activity);
        // Short-circuits on an empty user id, then on hardware support, then on the per-user
        // setting. For user id "42", the key read is "isFingerprintOn42", which defaults to false.
        return !TextUtils.isEmpty(userId) && mFingerprintIdentify.isFingerprintEnable() &&
                Hawk.get("isFingerprintOn" + userId, false);
    }

    //手势密码是否开启
    public static boolean isShowGestureLock() {
        //得到用户id
        String userId = Hawk.get("userId", "");
        //判断用户手势密码是否开启
        return !TextUtils.isEmpty(Hawk.get("userId", "")) &&
                Hawk.get("isGestureOn" + userId, false);
    }

    /**
     * 进行锁屏
     *
     * @param activity 传入需要锁屏的页面，方便回调对锁屏后对应的处理
     */
    public static void unlock(Activity activity) {
        // The flag must be stored before startActivity so the lock screen sees it when it reads
        // it.
        if (isFingerprintLock(activity)) {//判断是否需要显示指纹
            //如果当前SplashActivity,设置一个tag，方便在指纹识别页面的回调中有分别对待
            if (activity instanceof SplashActivity) {
                Hawk.put("isFromGestureSplash", true);
            }
            //打开指纹页面
            Intent intent = new Intent(activity, FingerprintActivity.class).
                    setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // SINGLE_TOP reuses an existing fingerprint screen if it is already on top, rather
            // than stacking a second one.
            activity.startActivity(intent);
            //如果当前界面是手势密码界面，进行finish操作
            if (activity instanceof GestureLockActivity) {
                // Finishing after the start replaces the gesture screen with the fingerprint
                // screen instead of leaving both on the stack.
                activity.finish();
            }
            //手势密码是否需要显示
        } else if (isShowGestureLock() && !(activity instanceof FingerprintActivity)) {
            //如果当前是SplashActivity,则设置一个tag，方便在手势密码页面的回调中分别对待
            if (activity instanceof SplashActivity) {
                Hawk.put("isFromGestureSplash", true);
            }

            Intent gestureIntent = new Intent(activity, GestureLockActivity.class).
                    setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(gestureIntent);
        }
    }
}

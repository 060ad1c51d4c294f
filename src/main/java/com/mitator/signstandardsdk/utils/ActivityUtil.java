/*
 * Starts another activity from an AppCompatActivity. Every overload funnels into the five-argument
 * version, which optionally attaches a Bundle, adds clear-top flags, and finishes the current
 * activity after starting the next one.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityUtil {

    public static void next(final AppCompatActivity curActivity, Class<?> nextActivity) {
        next(curActivity, nextActivity, null);
    }

    /**
     * The boolean here means isFinish, while in the four-argument overload the boolean means
     * isClearTop, so callers must pick the overload carefully.
     */
    public static void next(final AppCompatActivity curActivity, Class<?> nextActivity, boolean isFinish) {

        next(curActivity, nextActivity, null, isFinish, false);
    }

    public static void next(final AppCompatActivity curActivity, Class<?> nextActivity, Bundle bundle) {

        next(curActivity, nextActivity, bundle, false);
    }

    /**
     * This overload never finishes the current activity.
     */
    public static void next(final AppCompatActivity curActivity, Class<?> nextActivity, Bundle bundle, boolean isClearTop) {

        next(curActivity, nextActivity, bundle, false, isClearTop);
    }

    public static void next(final AppCompatActivity curActivity, Class<?> nextActivity, Bundle bundle, boolean isFinish, boolean isClearTop) {

        Intent intent = new Intent(curActivity, nextActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if(isClearTop){
            // With CLEAR_TOP and SINGLE_TOP together, an existing instance of the target in the
            // task is brought to the top and receives the intent instead of a new instance being
            // created. Activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        curActivity.startActivity(intent);
        // finish runs only after startActivity, so the new screen is already requested when this
        // one closes.
        if (isFinish) {
            curActivity.finish();
        }
    }


}

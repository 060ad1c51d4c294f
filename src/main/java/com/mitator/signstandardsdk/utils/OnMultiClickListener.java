/*
 * Filters repeated clicks: a subclass implements onMultiClick, and onClick forwards a click to it
 * only when at least 1000 ms have passed since the last accepted click. Every click is first
 * reported to VdsAgent, whether or not it gets through.
 */
package com.mitator.signstandardsdk.utils;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class OnMultiClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * This field is static, so the interval is shared by every instance. A click on one button can
     * therefore block another button: if a click at 1000 ms is accepted, one at 1500 ms anywhere
     * is dropped, and one at 2000 ms is accepted.
     */
    private static long lastClickTime = 0;

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent sees every click, including the ones the time check drops.
        VdsAgent.onClick(this, v);
        long curClickTime = System.currentTimeMillis();
        // The check uses >=, so a click exactly 1000 ms after the last accepted one goes through.
        // Only accepted clicks update lastClickTime.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}

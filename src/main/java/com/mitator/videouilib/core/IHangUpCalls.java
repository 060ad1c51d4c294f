/*
 * Callbacks for the ways a call ends, plus onDestory for teardown. Implementations record the end
 * reason and may finish the given activity.
 */
package com.mitator.videouilib.core;

import android.app.Activity;

/**
 * 电话回调
 */
public interface IHangUpCalls {

    /**
     * Implementations dismiss any open dialog and drop their reference to it.
     */
    void onDestory();

    /**
     * 对方退出、离开
     */
    void onUserLeave(final Activity activity, final String account, final String roomName, final String orderNo, final String msgContent, int status, boolean isOffline);

    /**
     * sdk server 离开
     */
    void onLeave(final Activity activity, final String account, final String roomName, final String orderNo, String serverId, int status);

    /**
     * 挂断电话
     */
    void onHangUp(final Activity activity, final String account, final String roomName, final String orderNo, int status);
}

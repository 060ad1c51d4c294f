/*
 * Callbacks a caller gets during an outgoing call: changes in the callee's status, no answer, and
 * arriving messages.
 */
package com.mitator.videolib.listener;

import com.mitator.videolib.mode.MessageData;
import com.mitator.videolib.mode.UserStatus;

public interface ICallerListener {

    /**
     * 用户状态变化
     * @param status
     */
    void onUserStatus(UserStatus status);

    /**
     * 无应答
     */
    void onNoAnswer();

    /**
     * 收到消息
     * @param data
     */
    void onMessageArrived(MessageData data);

}

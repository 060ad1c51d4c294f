/*
 * Single callback that hands an arriving signaling message to its receiver.
 */
package com.mitator.videolib.listener;

import com.mitator.videolib.mode.MessageData;

public interface IMessageListener {

    /**
     * 收到消息
     * @param data
     */
    void onMessageArrived(MessageData data);

}

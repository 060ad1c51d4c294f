package com.mitator.videolib.listener;

import com.mitator.videolib.mode.MessageData;

/**
 * Callee-side events. The message's room name serves as the invite's serial number in
 * TtdVideoSDKImpl.
 */
public interface ICalledListener {

    /**
     * 呼叫消息
     * @param data
     */
    void onCallComing(MessageData data);

    /**
     * 呼叫被取消消息
     * @param data
     */
    void onCallCancelled(MessageData data);

}

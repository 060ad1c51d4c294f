package com.mitator.videolib.mode;

/**
 * Signal kinds grouped by role: caller-only, callee-only, and events either side may receive.
 */
public enum MessageType {

    //信令对应的类型
    CUSTOM,//自定义的信令

    //作为主叫收到的信令
    BUSY,//主叫收到被叫忙信令
    ROOM,//主叫收到已有通话信令

    //作为被叫收到的信令
    INVITE_INCOMEING,//被叫收到呼叫信令

    //与主被叫无官的过程信令
    INVITE_ARRIVED_ON_ANOTHER,//呼叫消息已到达对方
    INVITE_ACCEPT_BY_ANOTHER,//被叫接收了通话
    INVITE_REFUSE_BY_ANOTHER,//被叫拒绝了通话
    INVITE_FAILED,//呼叫通信失败了
    INVITE_CANEL_BY_ANOTHER,//被对方取消了
    INVITE_CANEL_BY_MYSELF,//被自己取消了

}

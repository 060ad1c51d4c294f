package com.mitator.videouilib;

import android.content.Context;

import com.mitator.videouilib.model.InviteEntity;

/**
 * All callbacks default to no-ops. onComplate, onResult, onError and onCommiunicationEvent arrive
 * through TtdVideoSDKImpl's handler thread. onInviteComing is called directly from the engine
 * callback.
 */
public abstract class IVideoEventHandler {

    /**
     * 挂断（拒绝）:(1,"masterHangUp"), (2,"masterOffine"), (3,"secondaryHangUp "), (4,"secondaryOffine").
     * @param serialNo 会话流水号
     * @param orderComplate 会话结束类型
     */
    public void onComplate(String serialNo, VideoEndType orderComplate) {
    }

    /**
     * 挂断（拒绝）:(1,"masterHangUp"), (2,"masterOffine"), (3,"secondaryHangUp "), (4,"secondaryOffine"),
     *
     * 主控方点击停止录制:(0,"normal").
     * @param serialNo 会话流水号
     * @param type 录制结束类型
     */
    public void onResult(String serialNo, RecordEndType type) {
    }

    /**
     * 发生错误，有错误码和错误描述
     * @param errCode
     * @param errMsg
     */
    public void onError(int errCode, String errMsg) {
    }

    /**
     * 收到一个通话请求
     * @param context
     * @param inviteData
     */
    public void onInviteComing(Context context, InviteEntity inviteData) {
    }

    /**
     * 收到通信事件
     * @param type
     */
    public void onCommiunicationEvent(EventType type){
    }

}

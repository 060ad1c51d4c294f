package com.mitator.qarecordlib.core;

/**
 * 频道事件，由 RoomProxy 在主线程分发
 */
public interface IRoomListener {
    void onJoined(int uid);

    void onLeaveRoom();

    /** state 710 播放中，713 停止，714 失败；reason 724 为主动停止 */
    void onAudioMixing(int state, int reason);

    void onFaceChanged(int faces);

    void onVolumeChanged(int volume);
}

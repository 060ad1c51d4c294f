/*
 * Forwards Agora real-time events to the Handler given at construction as Messages, with what
 * naming the event and arg1/arg2 holding values. The codes are: 0 connection lost, 1 or 2 user
 * offline, 3 first remote video decoded, 4 left channel, 5 user joined, 6 joined, 7 rejoined, 8
 * audio mixing state, 9 local volume level and 10 face count. The handler must be non-null, since
 * every forwarding callback uses it. Callbacks with empty bodies send nothing.
 */
package com.mitator.qarecordlib.rtc;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.mitator.call.rtc.ITtdRtcCallBack;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网实时通讯的事件回调
 */
public class TtdRtcCallBack implements ITtdRtcCallBack {

    public static final String LOG_RTC_CALLBACK = "ttd";
    /**
     * Messages are queued to this handler, so they are processed on its Looper's thread rather
     * than on the thread that calls these methods.
     */
    private Handler handler;

    public TtdRtcCallBack(Handler handler) {
        this.handler = handler;
    }

    /**
     * 退出频道成功回调
     */
    @Override
    public void onLeaveChannel() {
        handler.sendEmptyMessage(4);
        Log.i(LOG_RTC_CALLBACK, String.format("leave room success!"));
    }

    @RequiresApi(api = 24)
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        int audioLevel = 0;
        if (null != speakers && speakers.length > 0) {
            for (int i = 0; i < speakers.length; i++) {
                // Takes the volume of the first entry with vad 1 and uid 0, the uid the Agora SDK
                // uses for the local user in volume reports. If no entry matches, or the array is
                // null or empty, the level stays 0.
                if (speakers[i].vad == 1 && speakers[i].uid == 0) {
                    audioLevel = speakers[i].volume;
                    break;
                }
            }
        }
        //将本地音量换算为分级值
        Message message = Message.obtain(handler);
        message.what = 9;
        // Volume in 0 to 255 maps to levels 0 to 7 in bands of 42. For example, 0 gives 0, 41
        // gives 1, 42 gives 2, and 255 gives 255/42 + 1 = 7.
        message.arg1 = audioLevel == 0 ? 0 : ((audioLevel / 42) + 1);
        handler.sendMessage(message);
    }

    /**
     * This int-only overload is empty, so level messages come only from the speakers-array version
     * above.
     */
    @Override
    public void onAudioVolumeIndication(int volume) {

    }

    /**
     * 人脸识别数据回调
     */
    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] agoraFacePositionInfos) {
        Message message = Message.obtain(handler);
        message.what = 10;
        // A null array reports 0 faces; otherwise arg1 is the number of detected faces, and the
        // image size is not sent.
        message.arg1 = agoraFacePositionInfos == null ? 0 : agoraFacePositionInfos.length;
        handler.sendMessage(message);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {

    }

    /**
     * 第一帧远程端视频数据回调
     *
     * @param uid
     * @param width  img 像素宽
     * @param height img 像素高
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.i(LOG_RTC_CALLBACK, String.format("the first remote video decoded!"));
        Message message = Message.obtain(handler);
        message.what = 3;
        // Only the remote uid is forwarded; width, height and elapsed are dropped.
        message.arg1 = uid;
        handler.sendMessage(message);
    }

    @Override
    public void onAudioMixingStateChanged(int state, int reasonCode) {
        Message message = Message.obtain(handler);
        message.what = 8;
        // The mixing state and its reason code go to the handler unchanged.
        message.arg1 = state;
        message.arg2 = reasonCode;
        handler.sendMessage(message);
    }

    /**
     * 断网回调
     */
    @Override
    public void onConnectionLost() {
        Log.i(LOG_RTC_CALLBACK, String.format("the connection lost!"));
        handler.sendEmptyMessage(0);
    }

    /**
     * 加入频道回调
     *
     * @param channel 频道号
     * @param uid     用户id
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(LOG_RTC_CALLBACK, String.format("join room success! uid is %s", uid));
        Message message = Message.obtain(handler);
        message.what = 6;
        // The receiver gets the uid of the join; the channel name and elapsed time are dropped.
        message.arg1 = uid;
        handler.sendMessage(message);
    }

    /**
     * 重新加入频道回调
     *
     * @param channel 频道号
     * @param uid     用户id
     */
    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(LOG_RTC_CALLBACK, String.format("rejoin room success! uid is %s", uid));
        Message message = Message.obtain(handler);
        // Using what 7 instead of 6 lets the receiver tell a rejoin from a first join, since both
        // carry the uid in arg1.
        message.what = 7;
        message.arg1 = uid;
        handler.sendMessage(message);
    }

    /**
     * 其他人离线回调
     *
     * @param reason 离线原因
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        Log.i(LOG_RTC_CALLBACK, String.format("another is offline! uid is %s,reason is %s", uid, reason));
        Message message = Message.obtain(handler);
        // Reason 0 is sent as what 1 and every other reason as what 2, so the receiver sees only
        // that split, not the exact reason.
        message.what = reason == 0 ? 1 : 2;
        message.arg1 = uid;
        handler.sendMessage(message);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.i(LOG_RTC_CALLBACK, String.format("user joined!"));
        Message message = Message.obtain(handler);
        // A remote user who joins arrives as what 5 with that user's uid in arg1.
        message.what = 5;
        message.arg1 = uid;
        handler.sendMessage(message);
    }

    @Override
    public void onWarning(int warn) {

    }

    /**
     * SDK errors and warnings are ignored here, and nothing reaches the handler for them.
     */
    @Override
    public void onError(int err) {

    }

    @Override
    public void onApiCallExecuted(int error, String api, String result) {

    }

    @Override
    public void onCameraReady() {

    }

    @Override
    public void onCameraFocusAreaChanged(Rect rect) {

    }

    @Override
    public void onVideoStopped() {

    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {

    }

    @Override
    public void onRtcStats() {

    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {

    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {

    }

    @Override
    public void onRemoteVideoStats(int uid, int delay, int width, int height) {

    }

    @Override
    public void onLocalVideoStats(int sentBitrate, int sentFrameRate) {

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state) {

    }

    @Override
    public void onConnectionInterrupted() {

    }

    @Override
    public void onConnectionBanned() {

    }

    /**
     * Stream messages and stream errors are dropped; the data bytes are never read.
     */
    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {

    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {

    }

    @Override
    public void onMediaEngineLoadSuccess() {

    }

    @Override
    public void onMediaEngineStartCallSuccess() {

    }

    @Override
    public void onAudioMixingFinished() {

    }

    @Override
    public void onRequestToken() {

    }

    @Override
    public void onAudioRouteChanged(int routing) {

    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {

    }

    @Override
    public void onActiveSpeaker(int uid) {

    }

    @Override
    public void onAudioEffectFinished(int soundId) {

    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {

    }

    @Override
    public void onStreamPublished(String url, int error) {

    }

    @Override
    public void onStreamUnpublished(String url) {

    }

    @Override
    public void onTranscodingUpdated() {

    }

    /**
     * Like every callback from onWarning down, this one does nothing, so none of these events
     * reach the handler.
     */
    @Override
    public void onStreamInjectedStatus(String url, int uid, int status) {

    }
}

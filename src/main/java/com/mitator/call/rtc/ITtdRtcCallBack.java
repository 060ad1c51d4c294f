/*
 * Callback contract through which the app receives RTC engine events: TtdRtcEngineEventHandler
 * forwards each SDK event it overrides to one of these methods, and TtdRtcEngine.create is where
 * an implementation is handed in. Several methods take a few plain fields in place of the SDK's
 * statistics objects, and some receive none of the SDK's extra arguments.
 */
package com.mitator.call.rtc;

import android.graphics.Rect;

import io.agora.rtc.IRtcEngineEventHandler;

public interface ITtdRtcCallBack {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed);
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed);
    public void onWarning(int warn);
    public void onError(int err);
    public void onApiCallExecuted(int error, String api, String result);
    public void onCameraReady();
    public void onCameraFocusAreaChanged(Rect rect);
    public void onVideoStopped();
    public void onAudioQuality(int uid, int quality, short delay, short lost);
    /**
     * Receives no statistics, because the handler drops the RtcStats object the SDK passes when
     * the channel is left.
     */
    public void onLeaveChannel();
    /**
     * Signals only that a statistics report arrived; its contents are not forwarded.
     */
    public void onRtcStats();
    /**
     * Integer overload that TtdRtcEngineEventHandler does not call; volume reports arrive through
     * the array overload below.
     */
    public void onAudioVolumeIndication(int volume);
    public void onNetworkQuality(int uid, int txQuality, int rxQuality);
    public void onLastmileQuality(int quality);
    public void onUserJoined(int uid, int elapsed);
    public void onUserOffline(int uid, int reason);
    public void onUserMuteAudio(int uid, boolean muted);
    public void onUserMuteVideo(int uid, boolean muted);
    public void onUserEnableVideo(int uid, boolean enabled);
    public void onUserEnableLocalVideo(int uid, boolean enabled);
    /**
     * The handler unpacks these four values from the SDK's RemoteVideoStats object.
     */
    public void onRemoteVideoStats(int uid, int width, int height, int rxStreamType);
    public void onLocalVideoStats(int sentBitrate, int sentFrameRate);
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);
    public void onFirstLocalVideoFrame(int width, int height, int elapsed);
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    public void onVideoSizeChanged(int uid, int width, int height, int rotation);
    /**
     * Only uid and state reach here; the handler discards the SDK's reason and elapsed arguments.
     */
    public void onRemoteVideoStateChanged(int uid, int state);
    public void onConnectionLost();
    public void onConnectionInterrupted();
    public void onConnectionBanned();
    public void onStreamMessage(int uid, int streamId, byte[] data);
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached);
    public void onMediaEngineLoadSuccess();
    public void onMediaEngineStartCallSuccess();
    public void onAudioMixingFinished();
    public void onRequestToken();
    public void onAudioRouteChanged(int routing);
    public void onFirstLocalAudioFrame(int elapsed);
    public void onFirstRemoteAudioFrame(int uid, int elapsed);
    public void onActiveSpeaker(int uid);
    public void onAudioEffectFinished(int soundId);
    public void onClientRoleChanged(int oldRole, int newRole);
    public void onStreamPublished(String url, int error);
    public void onStreamUnpublished(String url);
    public void onTranscodingUpdated();
    public void onStreamInjectedStatus(String url, int uid, int status);
    public void onAudioMixingStateChanged(int state, int errorCode);
    /**
     * Per-speaker volume entries and the mixed total, passed through unchanged from the SDK event.
     */
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);
    public void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces);
}

/*
 * Turns RTC engine events into Android Handler messages, so that the owner of the Handler can
 * react on that Handler's looper thread. Leaving the channel, a remote user joining or going
 * offline, the first remote video being decoded, joining or rejoining the channel, and losing the
 * connection each post a message. The message's what code names the event, and arg1 carries the
 * uid where the callback supplies one. The Handler can be replaced at any time through setHandler.
 * While it is null, these events are at most logged and nothing is posted.
 */
package com.mitator.videolib.core;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mitator.call.rtc.ITtdRtcCallBack;

import io.agora.rtc.IRtcEngineEventHandler;

public class TtdRtcCallBack implements ITtdRtcCallBack {
    /**
     * Target for every forwarded event. It may be null, and each forwarding callback checks for
     * null before posting. It is not final, so setHandler can redirect later events to a new
     * receiver.
     */
    private Handler handler;

    /**
     * The Handler may be null here and supplied later through setHandler.
     */
    public TtdRtcCallBack(Handler handler){
        this.handler = handler;
    }

    //更新handler指针
    public void setHandler(Handler handler){
        // Messages already posted stay queued on the old Handler. Only events that arrive after
        // this call reach the new one.
        this.handler = handler;
    }

    @Override
    public void onWarning(int warn) {

    }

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
    public void onLeaveChannel() {
        // What 4 carries no uid, so an empty message is enough. Unlike the other callbacks, the
        // log line here is written only when a Handler is present.
        if (handler!=null){
            handler.sendEmptyMessage(4);
            Log.i("ttd",String.format("leave room success!"));
        }
    }

    @Override
    public void onRtcStats() {

    }

    @Override
    public void onAudioVolumeIndication(int totalVolume) {

    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.i("ttd",String.format("user joined!"));
        if(handler!=null){
            // Message.obtain(handler) takes a pooled Message already targeted at this Handler.
            // What 5 marks a joined user with the uid in arg1, and the elapsed value is not
            // forwarded.
            Message message= Message.obtain(handler);
            message.what=5;
            message.arg1=uid;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.i("ttd", String.format("another is offline! uid is %s,reason is %s", uid,reason));
        if(handler!=null){
            Message message= Message.obtain(handler);
            // The reason code chooses between two what values. Reason 0 posts what 1, and any
            // other reason, for example 1, posts what 2. Both carry the uid in arg1.
            if(reason==0){
                message.what=1;
            }else {
                message.what=2;
            }
            message.arg1=uid;
            handler.sendMessage(message);
        }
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
    public void onRemoteVideoStats(int uid, int width, int height, int streamType) {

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
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.i("ttd",String.format("the first remote video decoded!"));
        if(handler!=null){
            // Posts what 3 with the uid in arg1. Width, height and elapsed are not forwarded.
            Message message= Message.obtain(handler);
            message.what=3;
            message.arg1=uid;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i("ttd",String.format("join room success! uid is %s",uid));
        if(handler!=null){
            // What 6 reports a join, with the uid from the callback in arg1. The channel name is
            // not forwarded.
            Message message= Message.obtain(handler);
            message.what=6;
            message.arg1=uid;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i("ttd",String.format("rejoin room success! uid is %s",uid));
        if(handler!=null){
            // What 7 is distinct from 6, so the receiver can tell a rejoin from a first join. Both
            // carry the uid in arg1 the same way.
            Message message= Message.obtain(handler);
            message.what=7;
            message.arg1=uid;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onConnectionLost() {
        Log.i("ttd",String.format("the connection lost!"));
        // Posts what 0 with no payload. In this class, onConnectionInterrupted and
        // onConnectionBanned post nothing, so this is the only connection message the Handler
        // receives.
        if (handler!=null){
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onConnectionInterrupted() {

    }

    @Override
    public void onConnectionBanned() {

    }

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
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {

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

    @Override
    public void onStreamInjectedStatus(String url, int uid, int status) {

    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {

    }

    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] agoraFacePositionInfos) {

    }
}

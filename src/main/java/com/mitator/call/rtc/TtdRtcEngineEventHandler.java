/*
 * Bridges Agora's event handler to the app's ITtdRtcCallBack: each override checks that a callback
 * was supplied and, if so, forwards the event to the matching callback method. Most events pass
 * through unchanged, while statistics events are flattened to a few fields or reduced to a bare
 * signal, and onRemoteVideoStateChanged drops two arguments. Four overrides (onActiveSpeaker,
 * onTranscodingUpdated, onAudioMixingStateChanged, onFacePositionChanged) also call the superclass
 * after the callback. TtdRtcEngine.create builds instances and passes them to RtcEngine.create, so
 * the SDK invokes these methods.
 */
package com.mitator.call.rtc;

import android.graphics.Rect;

import io.agora.rtc.IRtcEngineEventHandler;

public class TtdRtcEngineEventHandler extends IRtcEngineEventHandler {
    /**
     * Stays null when the constructor is given null, and every override then drops its event
     * silently.
     */
    private ITtdRtcCallBack callback = null;
    /**
     * Takes the callback once; there is no setter, so the target cannot change after the engine is
     * created.
     */
    public TtdRtcEngineEventHandler(ITtdRtcCallBack cb) {
        super();
        callback = cb;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // This null test guards each forward; without it a null callback would make every SDK
        // event throw a NullPointerException.
        if (this.callback != null) {
            this.callback.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        if (this.callback != null) {
            this.callback.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onWarning(int warn) {
        if (this.callback != null) {
            // Warnings and errors carry only the SDK's integer codes; no message text is looked up
            // here.
            this.callback.onWarning(warn);
        }
    }

    @Override
    public void onError(int err) {
        if (this.callback != null) {
            this.callback.onError(err);
        }
    }

    @Override
    public void onApiCallExecuted(int error, String api, String result) {
        if (this.callback != null) {
            this.callback.onApiCallExecuted(error, api, result);
        }
    }

    @Override
    public void onCameraReady() {
        if (this.callback != null) {
            this.callback.onCameraReady();
        }
    }

    @Override
    public void onCameraFocusAreaChanged(Rect rect) {
        if (this.callback != null) {
            this.callback.onCameraFocusAreaChanged(rect);
        }
    }

    @Override
    public void onVideoStopped() {
        if (this.callback != null) {
            this.callback.onVideoStopped();
        }
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        if (this.callback != null) {
            // delay and lost stay as shorts, matching the callback signature.
            this.callback.onAudioQuality(uid, quality, delay, lost);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        // The RtcStats argument is discarded; the callback learns only that the channel was left.
        if (this.callback != null) {
            this.callback.onLeaveChannel();
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        // Forwards only the fact that a statistics report arrived; the stats object goes no
        // further.
        if (this.callback != null) {
            this.callback.onRtcStats();
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if (this.callback != null) {
            // Speaker array and total volume go through as received; the callback's integer-only
            // overload is not used here.
            this.callback.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (this.callback != null) {
            this.callback.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        if (this.callback != null) {
            this.callback.onLastmileQuality(quality);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (this.callback != null) {
            this.callback.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (this.callback != null) {
            // reason is the SDK's integer reason code, passed through without interpretation.
            this.callback.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (this.callback != null) {
            this.callback.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if (this.callback != null) {
            this.callback.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        if (this.callback != null) {
            this.callback.onUserEnableVideo(uid, enabled);
        }
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        if (this.callback != null) {
            this.callback.onUserEnableLocalVideo(uid, enabled);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        if (this.callback != null) {
            // Flattens RemoteVideoStats to uid, width, height and rxStreamType; other fields of
            // the object are not passed on.
            this.callback.onRemoteVideoStats(stats.uid, stats.width, stats.height, stats.rxStreamType);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        if (this.callback != null) {
            // Passes only sentBitrate and sentFrameRate from LocalVideoStats.
            this.callback.onLocalVideoStats(stats.sentBitrate, stats.sentFrameRate);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        if (this.callback != null) {
            // All four first-frame values pass through unchanged; the same holds for the local and
            // decoded variants below.
            this.callback.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if (this.callback != null) {
            this.callback.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if (this.callback != null) {
            this.callback.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        if (this.callback != null) {
            this.callback.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        if (this.callback != null) {
            // reason and elapsed are dropped, so the callback cannot tell why the remote video
            // state changed.
            this.callback.onRemoteVideoStateChanged(uid, state);
        }
    }

    @Override
    public void onConnectionLost() {
        if (this.callback != null) {
            // This and the two connection events below carry no arguments and are forwarded as
            // bare signals.
            this.callback.onConnectionLost();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        if (this.callback != null) {
            this.callback.onConnectionInterrupted();
        }
    }

    @Override
    public void onConnectionBanned() {
        if (this.callback != null) {
            this.callback.onConnectionBanned();
        }
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        if (this.callback != null) {
            this.callback.onStreamMessage(uid, streamId, data);
        }
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        if (this.callback != null) {
            // All five stream error values, including the missed and cached counts, are forwarded
            // as received.
            this.callback.onStreamMessageError(uid, streamId, error, missed, cached);
        }
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        if (this.callback != null) {
            this.callback.onMediaEngineLoadSuccess();
        }
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        if (this.callback != null) {
            this.callback.onMediaEngineStartCallSuccess();
        }
    }

    @Override
    public void onAudioMixingFinished() {
        if (this.callback != null) {
            this.callback.onAudioMixingFinished();
        }
    }

    @Override
    public void onRequestToken() {
        if (this.callback != null) {
            // Token requests are only relayed here; any response has to come from the callback
            // side.
            this.callback.onRequestToken();
        }
    }



    @Override
    public void onAudioRouteChanged(int routing) {
        if (this.callback != null) {
            this.callback.onAudioRouteChanged(routing);
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        if (this.callback != null) {
            this.callback.onFirstLocalAudioFrame(elapsed);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        if (this.callback != null) {
            this.callback.onFirstRemoteAudioFrame(uid, elapsed);
        }
    }

    @Override
    public void onActiveSpeaker(int uid) {
        if (this.callback != null) {
            // The callback runs first and then the superclass handler, in this override and in the
            // three overrides below that call super.
            this.callback.onActiveSpeaker(uid);
        }
        // The superclass call runs even when no callback is set.
        super.onActiveSpeaker(uid);
    }

    @Override
    public void onAudioEffectFinished(int soundId) {
        if (this.callback != null) {
            this.callback.onAudioEffectFinished(soundId);
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        if (this.callback != null) {
            this.callback.onClientRoleChanged(oldRole, newRole);
        }
    }

    @Override
    public void onStreamPublished(String url, int error) {
        if (this.callback != null) {
            // url and error code pass through; this layer makes no success check.
            this.callback.onStreamPublished(url, error);
        }
    }

    @Override
    public void onStreamUnpublished(String url) {
        if (this.callback != null) {
            this.callback.onStreamUnpublished(url);
        }
    }

    @Override
    public void onTranscodingUpdated() {
        if (this.callback != null) {
            this.callback.onTranscodingUpdated();
        }
        // The superclass handler is invoked after forwarding, whether or not a callback exists.
        super.onTranscodingUpdated();
    }

    @Override
    public void onStreamInjectedStatus(String url, int uid, int status) {
        if (this.callback != null) {
            this.callback.onStreamInjectedStatus(url, uid, status);
        }
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        if (this.callback != null) {
            // state and errorCode are forwarded unchanged before the superclass sees them.
            this.callback.onAudioMixingStateChanged(state, errorCode);
        }
        super.onAudioMixingStateChanged(state, errorCode);
    }

    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {
        if (this.callback != null) {
            // imageWidth and imageHeight accompany the face array unchanged.
            this.callback.onFacePositionChanged(imageWidth, imageHeight, faces);
        }
        // The superclass call comes last, as in the other three overrides that invoke super.
        super.onFacePositionChanged(imageWidth, imageHeight, faces);
    }
}

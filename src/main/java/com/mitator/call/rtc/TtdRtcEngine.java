/*
 * Adapter that holds one Agora RtcEngine and forwards each ITtdRtcEngine call to it. create builds
 * the engine with a TtdRtcEngineEventHandler wrapping the caller's callback, so SDK events reach
 * that callback. Every forwarding method first checks that the engine exists and returns -3
 * otherwise (null for CreateRendererView), so calls made before create, after a failed create, or
 * after destroy do nothing. Most methods pass their arguments unchanged; joinChannel and the video
 * setup methods build SDK objects on the way.
 */
package com.mitator.call.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class TtdRtcEngine implements ITtdRtcEngine {
    /**
     * Null until create succeeds and again after destroy; every forwarding method tests it before
     * use.
     */
    private RtcEngine rtcEngine;

    /**
     * Calling create again overwrites the field with the SDK's returned engine; this method does
     * not destroy any earlier engine first.
     */
    public void create(Context context, String app_id, ITtdRtcCallBack cb) {
        IRtcEngineEventHandler handler = new TtdRtcEngineEventHandler(cb);
        // A failure from RtcEngine.create is only printed and the field keeps its previous value,
        // so on a first create the caller learns of the failure solely through later -3 results.
        try {
            this.rtcEngine = RtcEngine.create(context, app_id, handler);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void destroy() {
        // Calls the static SDK destroy whether or not this instance holds an engine, then clears
        // the field so later calls return -3.
        RtcEngine.destroy();
        this.rtcEngine = null;
    }

    public int setChannelProfile(int profile) {
        // -3 is the status returned when no engine exists; the same sentinel appears in every int
        // method below.
        return this.rtcEngine != null ? this.rtcEngine.setChannelProfile(profile) : -3;
    }

    public int setClientRole(int role) {
        return this.rtcEngine != null ? this.rtcEngine.setClientRole(role) : -3;
    }

    public int enableVideo() {
        return this.rtcEngine != null ? this.rtcEngine.enableVideo() : -3;
    }

    public int enableAudio() {
        return this.rtcEngine != null ? this.rtcEngine.enableAudio() : -3;
    }

    public int disableVideo() {
        return this.rtcEngine != null ? this.rtcEngine.disableVideo() : -3;
    }

    public int disableAudio() {
        return this.rtcEngine != null ? this.rtcEngine.disableAudio() : -3;
    }

    public int adjustRecordingSignalVolume(int vol) {
        return this.rtcEngine != null ? this.rtcEngine.adjustRecordingSignalVolume(vol) : -3;
    }

    public int adjustPlaybackSignalVolume(int vol) {
        return this.rtcEngine != null ? this.rtcEngine.adjustPlaybackSignalVolume(vol) : -3;
    }

    public int enableLocalAudio(boolean enable) {
        return this.rtcEngine != null ? this.rtcEngine.enableLocalAudio(enable) : -3;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return this.rtcEngine != null ? this.rtcEngine.setVideoEncoderConfiguration(configuration) : -3;
    }

    public int enableLocalVideo(boolean enable) {
        return this.rtcEngine != null ? this.rtcEngine.enableLocalVideo(enable) : -3;
    }

    public int joinChannel(String channelKey, String channelName) {
        // Passes an empty optional-info string, uid 0 and default ChannelMediaOptions; in the
        // Agora SDK a uid of 0 lets the server assign one, which is then reported through
        // onJoinChannelSuccess.
        return this.rtcEngine != null ? this.rtcEngine.joinChannel(channelKey, channelName, "", 0, new ChannelMediaOptions()) : -3;
    }

    public int leaveRtcChannel() {
        return this.rtcEngine != null ? this.rtcEngine.leaveChannel() : -3;
    }

    public int muteLocalAudioStream(boolean mute) {
        return this.rtcEngine != null ? this.rtcEngine.muteLocalAudioStream(mute) : -3;
    }

    public int switchCamera() {
        return this.rtcEngine != null ? this.rtcEngine.switchCamera() : -3;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return this.rtcEngine != null ? this.rtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker) : -3;
    }

    public int setupLocalVideo(SurfaceView localView) {
        // The single-argument VideoCanvas leaves render mode and uid at the SDK defaults.
        return this.rtcEngine != null ? this.rtcEngine.setupLocalVideo(new VideoCanvas(localView)) : -3;
    }

    public int setupLocalVideo(SurfaceView localView, int uid, int renderMode) {
        // VideoCanvas takes renderMode before uid, the reverse of this method's parameter order.
        return this.rtcEngine != null ? this.rtcEngine.setupLocalVideo(new VideoCanvas(localView, renderMode, uid)) : -3;
    }

    public int setupRemoteVideo(SurfaceView remoteView) {
        return this.rtcEngine != null ? this.rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView)) : -3;
    }

    public int setupRemoteVideo(SurfaceView remoteView, int uid, int renderMode) {
        // Same argument reordering as the local variant: render mode first, then uid.
        return this.rtcEngine != null ? this.rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, renderMode, uid)) : -3;
    }

    public int setLocalRenderMode(int renderMode) {
        return this.rtcEngine != null ? this.rtcEngine.setLocalRenderMode(renderMode) : -3;
    }

    public int setRemoteRenderMode(int uid, int renderMode) {
        return this.rtcEngine != null ? this.rtcEngine.setRemoteRenderMode(uid, renderMode) : -3;
    }

    public int muteLocalVideoStream(boolean mute) {
        return this.rtcEngine != null ? this.rtcEngine.muteLocalVideoStream(mute) : -3;
    }

    public int startPreview() {
        return this.rtcEngine != null ? this.rtcEngine.startPreview() : -3;
    }

    public int stopPreview() {
        return this.rtcEngine != null ? this.rtcEngine.stopPreview() : -3;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return this.rtcEngine != null ? this.rtcEngine.startAudioMixing(filePath, loopback, replace, cycle) : -3;
    }

    public int stopAudioMixing() {
        return this.rtcEngine != null ? this.rtcEngine.stopAudioMixing() : -3;
    }

    public int pauseAudioMixing() {
        return this.rtcEngine != null ? this.rtcEngine.pauseAudioMixing() : -3;
    }

    public int resumeAudioMixing() {
        return this.rtcEngine != null ? this.rtcEngine.resumeAudioMixing() : -3;
    }

    public SurfaceView CreateRendererView(Context context) {
        // Returns null rather than -3 when no engine exists, since the result is a view; callers
        // must check for null before adding it to a layout.
        return this.rtcEngine != null ? this.rtcEngine.CreateRendererView(context) : null;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return this.rtcEngine != null ? this.rtcEngine.setRecordingAudioFrameParameters(sampleRate, channel, mode, samplesPerCall) : -3;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return this.rtcEngine != null ? this.rtcEngine.registerAudioFrameObserver(observer) : -3;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        return this.rtcEngine != null ? this.rtcEngine.enableAudioVolumeIndication(interval, smooth, report_vad) : -3;
    }

    public int enableFaceDetection(boolean enable) {
        return this.rtcEngine != null ? this.rtcEngine.enableFaceDetection(enable) : -3;
    }

    public int setAudioProfile(int profile, int scenario) {
        // profile and scenario pass straight through; like the other methods, this returns -3 and
        // does nothing before create.
        return this.rtcEngine != null ? this.rtcEngine.setAudioProfile(profile, scenario) : -3;
    }
}

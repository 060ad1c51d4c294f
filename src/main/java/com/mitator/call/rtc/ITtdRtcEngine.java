/*
 * Engine-facing contract for a voice and video call session: create binds an app id and an event
 * callback, the configuration and channel methods act on that session, and destroy ends it.
 * Integer results are status codes, and in TtdRtcEngine -3 means no engine exists.
 */
package com.mitator.call.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.video.VideoEncoderConfiguration;

public interface ITtdRtcEngine {
    /**
     * Must run before the other methods; the callback given here receives the engine's events from
     * then on.
     */
    public void create(Context context, String app_id, ITtdRtcCallBack cb);

    public void destroy();

    public int setChannelProfile(int profile);

    public int setClientRole(int role);

    public int enableVideo();

    public int enableAudio();

    public int disableVideo();

    public int adjustRecordingSignalVolume(int vol);

    public int adjustPlaybackSignalVolume(int vol);

    public int enableLocalAudio(boolean enable);

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration);

    public int enableLocalVideo(boolean enable);

    public int setupLocalVideo(SurfaceView surfaceView);

    /**
     * Variant that also names the uid and render mode; the single-argument form leaves both at the
     * SDK's VideoCanvas defaults.
     */
    public int setupLocalVideo(SurfaceView localView, int uid, int renderMode);

    public int setupRemoteVideo(SurfaceView remoteView);

    public int setupRemoteVideo(SurfaceView remoteView, int uid, int renderMode);

    /**
     * Joins with only a key and a name; TtdRtcEngine fills in the remaining SDK join arguments.
     */
    public int joinChannel(String channelKey, String channelName);

    public int leaveRtcChannel();

    public int muteLocalAudioStream(boolean mute);

    public int muteLocalVideoStream(boolean mute);

    public int switchCamera();

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public int disableAudio();

    public int startPreview();

    public int stopPreview();

    public int setLocalRenderMode(int renderMode);

    public int setRemoteRenderMode(int uid, int renderMode);

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    public int stopAudioMixing();

    public int pauseAudioMixing();

    public int resumeAudioMixing();

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall);

    public int registerAudioFrameObserver(IAudioFrameObserver observer);

    public int enableAudioVolumeIndication(int interval,int smooth,boolean report_vad);
    public int enableFaceDetection(boolean enable);

    public int setAudioProfile(int profile, int scenario);

    /**
     * Returns a view rather than a status code, so in TtdRtcEngine a missing engine shows up as
     * null instead of -3.
     */
    public SurfaceView CreateRendererView(Context context);
}

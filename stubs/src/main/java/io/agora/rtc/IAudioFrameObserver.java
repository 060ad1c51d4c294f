package io.agora.rtc;

import io.agora.rtc.audio.AudioParams;

/**
 * Stand-in for the Agora RTC SDK's raw audio observer interface (the methods the project
 * implements). The stand-in engine has no microphone, so it never calls them.
 */
public interface IAudioFrameObserver {
    boolean onRecordFrame(AudioFrame audioFrame);
    boolean onPlaybackFrame(AudioFrame audioFrame);
    boolean onPlaybackFrameBeforeMixing(AudioFrame audioFrame, int uid);
    boolean onMixedFrame(AudioFrame audioFrame);
    boolean isMultipleChannelFrameWanted();
    boolean onPlaybackFrameBeforeMixingEx(AudioFrame audioFrame, int uid, String channelId);
    int getObservedAudioFramePosition();
    AudioParams getRecordAudioParams();
    AudioParams getPlaybackAudioParams();
    AudioParams getMixedAudioParams();
}

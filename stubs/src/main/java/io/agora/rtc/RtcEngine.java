/*
 * Most setters only report success, or -7 once destroyed, and act on nothing. Unlike the SDK,
 * profiles, roles, audio routing, camera switching, preview, render modes, volume indication and
 * face detection have no effect here, and a registered audio frame observer is never called.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Stand-in for the Agora RTC SDK's engine (io.agora.rtc.RtcEngine, 3.x calls), a device without
 * camera, microphone or network. Each create gives a new engine, so two "devices" can live in one
 * JVM: engines of one app id that join the same channel see each other's joins, leaves, mutes and
 * video streams through their handlers, called on one background thread like the SDK's. The static
 * destroy ends every engine (calls then return -7, ERR_NOT_INITIALIZED). Channel keys are not
 * checked: the app certificate lives with the vendor. Nothing is captured, rendered or sent; audio
 * mixing only keeps time: a WAV file "plays" for its length, any other readable file ends at once.
 */
public class RtcEngine {
    private static final ScheduledExecutorService SDK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rtc-engine");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static final Random RANDOM = new Random();

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private boolean video;
    private boolean localVideo = true;
    private boolean videoMuted;
    private int width = 640;
    private int height = 360;
    private String channel;
    private int uid;
    private long joinedAt;
    private ScheduledFuture<?> mixing;
    private long mixLeft;
    private long mixEnd;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.trim().isEmpty() || handler == null) {
            throw new Exception("invalid app id or handler");
        }
        RtcEngine engine = new RtcEngine(context, appId, handler);
        ENGINES.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        for (RtcEngine engine : ENGINES) {
            engine.destroyed = true;
            engine.channel = null;
            if (engine.mixing != null) engine.mixing.cancel(false);
        }
        ENGINES.clear();
        CHANNELS.clear();
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            if (channelName == null || channelName.isEmpty() || channelName.length() > 64) return -2;
            if (channel != null) return -17;
            List<RtcEngine> members = CHANNELS.get(key(channelName));
            if (members == null) CHANNELS.put(key(channelName), members = new ArrayList<>());
            if (optionalUid != 0 && !free(members, optionalUid)) return -17;
            uid = optionalUid;
            while (uid == 0 || !free(members, uid)) uid = RANDOM.nextInt(Integer.MAX_VALUE) + 1;
            channel = channelName;
            int id = uid;
            joinedAt = System.currentTimeMillis();
            post(h -> h.onJoinChannelSuccess(channelName, id, 0));
            for (RtcEngine m : members) {
                int other = m.uid;
                post(h -> h.onUserJoined(other, 0));
                m.post(h -> h.onUserJoined(id, m.elapsed()));
                if (m.sendsVideo()) post(h -> h.onFirstRemoteVideoDecoded(other, m.width, m.height, elapsed()));
                if (sendsVideo()) m.post(h -> h.onFirstRemoteVideoDecoded(id, width, height, m.elapsed()));
            }
            members.add(this);
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            if (channel == null) return 0;
            CHANNELS.get(key(channel)).remove(this);
            int id = uid;
            toPeers(h -> h.onUserOffline(id, 0));
            channel = null;
            post(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
            return 0;
        }
    }

    public int enableVideo() {
        return setVideo(true);
    }

    public int disableVideo() {
        return setVideo(false);
    }

    private int setVideo(boolean on) {
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            video = on;
            int id = uid;
            toPeers(h -> h.onUserEnableVideo(id, on));
            return 0;
        }
    }

    public int enableLocalVideo(boolean enable) {
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            localVideo = enable;
            int id = uid;
            toPeers(h -> h.onUserEnableLocalVideo(id, enable));
            return 0;
        }
    }

    public int muteLocalVideoStream(boolean mute) {
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            videoMuted = mute;
            int id = uid;
            toPeers(h -> h.onUserMuteVideo(id, mute));
            return 0;
        }
    }

    public int muteLocalAudioStream(boolean mute) {
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            int id = uid;
            toPeers(h -> h.onUserMuteAudio(id, mute));
            return 0;
        }
    }

    /**
     * Only the dimensions are kept, as the size that peers' first-frame events report. The SDK
     * also applies the frame rate, bitrate and orientation from this configuration, which this
     * stub ignores.
     */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null || config.dimensions == null) return -2;
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            width = config.dimensions.width;
            height = config.dimensions.height;
            return 0;
        }
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -2 : ok();
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -2 : ok();
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return canvas == null ? -2 : ok();
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas == null ? -2 : ok();
    }

    public SurfaceView CreateRendererView(Context context) {
        return destroyed ? null : new SurfaceView(context);
    }

    public int setChannelProfile(int profile) { return ok(); }
    public int setClientRole(int role) { return ok(); }
    public int enableAudio() { return ok(); }
    public int disableAudio() { return ok(); }
    public int enableLocalAudio(boolean enable) { return ok(); }
    public int switchCamera() { return ok(); }
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) { return ok(); }
    public int setLocalRenderMode(int renderMode) { return ok(); }
    public int setRemoteRenderMode(int uid, int renderMode) { return ok(); }
    public int startPreview() { return ok(); }
    public int stopPreview() { return ok(); }
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) { return ok(); }
    public int registerAudioFrameObserver(IAudioFrameObserver observer) { return ok(); }
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return ok(); }
    public int enableFaceDetection(boolean enable) { return ok(); }
    public int setAudioProfile(int profile, int scenario) { return ok(); }

    /**
     * States: 710 playing, 711 paused, 713 stopped, 714 failed; reasons: 701 can't open, 720
     * started, 723 all loops completed, 724 stopped, 725 paused, 726 resumed by the user.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // The loopback and replace flags are ignored. In the SDK they decide whether only the
        // local user hears the file and whether the file replaces the microphone audio.
        long length = playLength(filePath);
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            if (mixing != null) mixing.cancel(false);
            mixing = null;
            if (length < 0) {
                post(h -> h.onAudioMixingStateChanged(714, 701));
            } else {
                post(h -> h.onAudioMixingStateChanged(710, 720));
                // A cycle below 1 repeats for ever.
                if (cycle > 0) playFor(length * cycle);
            }
            return 0;
        }
    }

    public int stopAudioMixing() {
        return mix(713, 724);
    }

    public int pauseAudioMixing() {
        return mix(711, 725);
    }

    public int resumeAudioMixing() {
        return mix(710, 726);
    }

    /** A paused mixing keeps its cancelled timer; stopping drops it. */
    private int mix(int state, int reason) {
        synchronized (RtcEngine.class) {
            if (destroyed) return -7;
            boolean paused = mixing != null && mixing.isCancelled();
            if (mixing == null || state == 711 && paused || state == 710 && !paused) return 0;
            mixing.cancel(false);
            if (state == 711) mixLeft = Math.max(0, mixEnd - System.currentTimeMillis());
            if (state == 710) playFor(mixLeft);
            if (state == 713) mixing = null;
            post(h -> h.onAudioMixingStateChanged(state, reason));
            return 0;
        }
    }

    private void playFor(long ms) {
        mixEnd = System.currentTimeMillis() + ms;
        mixing = SDK.schedule(() -> {
            synchronized (RtcEngine.class) {
                if (destroyed || mixing == null || mixing.isCancelled()) return;
                mixing = null;
            }
            handler.onAudioMixingStateChanged(713, 723);
            handler.onAudioMixingFinished();
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** Milliseconds of a WAV file's data chunk, 0 for another readable file, -1 if unreadable. */
    private long playLength(String path) {
        if (path == null) return -1;
        try (InputStream in = path.startsWith("/assets/") ? context.getAssets().open(path.substring(8)) : new FileInputStream(path)) {
            byte[] head = new byte[4096];
            int n = 0;
            for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; ) n += r;
            ByteBuffer b = ByteBuffer.wrap(head, 0, n).order(ByteOrder.LITTLE_ENDIAN);
            if (n < 12 || b.getInt(0) != 0x46464952) return 0;
            int byteRate = 0;
            for (int p = 12, size; p + 8 <= n; p += 8 + size + (size & 1)) {
                size = b.getInt(p + 4);
                if (b.getInt(p) == 0x20746d66 && p + 16 <= n) byteRate = b.getInt(p + 12);
                if (b.getInt(p) == 0x61746164) return byteRate > 0 ? (size & 0xffffffffL) * 1000 / byteRate : 0;
                if (size < 0) break;
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private int ok() {
        return destroyed ? -7 : 0;
    }

    private String key(String channelName) {
        return appId + "\n" + channelName;
    }

    private static boolean free(List<RtcEngine> members, int id) {
        for (RtcEngine m : members) if (m.uid == id) return false;
        return true;
    }

    private boolean sendsVideo() {
        return video && localVideo && !videoMuted;
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinedAt);
    }

    private void post(Consumer<IRtcEngineEventHandler> event) {
        SDK.execute(() -> event.accept(handler));
    }

    private void toPeers(Consumer<IRtcEngineEventHandler> event) {
        if (channel == null) return;
        for (RtcEngine m : CHANNELS.get(key(channel))) if (m != this) m.post(event);
    }
}

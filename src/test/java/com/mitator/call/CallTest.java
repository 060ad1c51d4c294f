/*
 * Exercises the RTC and signalling engines end to end: joining and leaving a channel, mute
 * notices, invitations, instant messages, audio mixing states and error codes. Events implements a
 * callback interface with a dynamic proxy and queues one string per call: the method name, then
 * each argument after a space. Tests drive the engines, then call next() to wait for a string with
 * a given prefix, skipping the others. Each signalling engine logged in through login() is kept in
 * sigs and released after the test, followed by a destroy on a new RTC engine.
 */
package com.mitator.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mitator.call.media.ChannelKeyUtil;
import com.mitator.call.rtc.ITtdRtcCallBack;
import com.mitator.call.rtc.TtdRtcEngine;
import com.mitator.call.sig.ITtdSigCallBack;
import com.mitator.call.sig.TtdSigEngine;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Records every callback as "name arg arg…" for next() to wait on. */
    static class Events {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        <T> T of(Class<T> type) {
            // Every call returns null. An interface method with a primitive return type would
            // throw on unboxing, so only interfaces whose methods return void or objects fit.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
                StringBuilder s = new StringBuilder(m.getName());
                // A null args array, meaning a method with no parameters, gives the bare name, as
                // in "onLeaveChannel". onLogout called with 0 gives "onLogout 0".
                for (Object a : args == null ? new Object[0] : args) s.append(' ').append(a);
                queue.add(s.toString());
                return null;
            }));
        }

        /** Waits for the next event starting with prefix, passing over others. */
        String next(String prefix) throws InterruptedException {
            // Events before the match are consumed and lost to later next() calls. The five-second
            // limit applies to each poll, so a steady stream of non-matching events keeps the wait
            // going.
            for (String e; (e = queue.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (e.startsWith(prefix)) return e;
            }
            throw new AssertionError("no " + prefix);
        }
    }

    private final List<TtdSigEngine> sigs = new ArrayList<>();

    /**
     * Waits for onLoginSuccess for this account, so the engine is logged in before the caller
     * invites or sends.
     */
    private TtdSigEngine login(String account, Events events) throws InterruptedException {
        TtdSigEngine sig = new TtdSigEngine();
        sig.create(ctx, "app", events.of(ITtdSigCallBack.class));
        sig.login(account, "app", "rtm-token");
        events.next("onLoginSuccess " + account);
        sigs.add(sig);
        return sig;
    }

    @org.junit.After
    public void release() {
        for (TtdSigEngine sig : sigs) sig.release();
        new TtdRtcEngine().destroy();
    }

    @Test
    public void job148_callBetweenTwoAccounts() throws Exception {
        Events a = new Events(), b = new Events();
        TtdRtcEngine rtcA = new TtdRtcEngine(), rtcB = new TtdRtcEngine();
        rtcA.create(ctx, "app", a.of(ITtdRtcCallBack.class));
        rtcB.create(ctx, "app", b.of(ITtdRtcCallBack.class));
        rtcA.enableVideo();
        // The key is built from the channel name, uid 0, the app id and the certificate.
        // joinChannel answers 0 when accepted.
        assertEquals(0, rtcA.joinChannel(ChannelKeyUtil.getChannelKey("S1room", 0, "app", "cert"), "S1room"));
        // The event reads "onJoinChannelSuccess S1room <uid> …", so token 2 is the uid assigned.
        String uidA = a.next("onJoinChannelSuccess S1room ").split(" ")[2];
        assertEquals(0, rtcB.joinChannel(ChannelKeyUtil.getChannelKey("S1room", 0, "app", "cert"), "S1room"));
        String uidB = b.next("onJoinChannelSuccess S1room ").split(" ")[2];
        b.next("onUserJoined " + uidA + " ");
        // A enabled video, so B decodes A's first frame at 640 by 360.
        b.next("onFirstRemoteVideoDecoded " + uidA + " 640 360 ");
        a.next("onUserJoined " + uidB + " ");
        rtcB.muteLocalAudioStream(true);
        a.next("onUserMuteAudio " + uidB + " true");
        assertEquals(0, rtcA.leaveRtcChannel());
        a.next("onLeaveChannel");
        // A left the channel, so B sees A go offline with reason 0.
        b.next("onUserOffline " + uidA + " 0");

        TtdSigEngine sigA = login("S1a", a), sigB = login("S1b", b);
        sigA.channelInviteUser("S1room", "S1b", "{\"n\":1}");
        // The invite reaches B with the caller, a 0 and the extra JSON.
        b.next("onInviteReceived S1room S1a 0 {\"n\":1}");
        a.next("onInviteReceivedByPeer S1room S1b");
        sigB.channelInviteAccept("S1room", "S1a");
        a.next("onInviteAcceptedByPeer S1room S1b {\"n\":1}");
        sigA.messageInstantSend("S1b", "hello");
        b.next("onMessageReceived hello S1a");
        a.next("onMessageSendSuccess");
    }

    @Test
    public void rtcCallsWithoutEngineReturnMinus3() {
        TtdRtcEngine rtc = new TtdRtcEngine();
        // Before create, calls answer -3.
        assertEquals(-3, rtc.joinChannel(null, "room"));
        // An empty app id leaves no engine, so no renderer view is made.
        rtc.create(ctx, "", null);
        assertNull(rtc.CreateRendererView(ctx));
        // With an app id the engine exists, even without a callback.
        rtc.create(ctx, "app", null);
        assertEquals(0, rtc.enableVideo());
        rtc.destroy();
        // After destroy, calls answer -3 again.
        assertEquals(-3, rtc.enableVideo());
    }

    @Test
    public void audioMixingStatesReachCallback() throws Exception {
        Events e = new Events();
        TtdRtcEngine rtc = new TtdRtcEngine();
        rtc.create(ctx, "app", e.of(ITtdRtcCallBack.class));
        File sound = File.createTempFile("talk", ".pcm");
        // The temp file is empty. Mixing it must give two state changes and then a finish, in that
        // order.
        assertEquals(0, rtc.startAudioMixing(sound.getPath(), false, false, 1));
        e.next("onAudioMixingStateChanged 710 720");
        e.next("onAudioMixingStateChanged 713 723");
        e.next("onAudioMixingFinished");
        // A path that does not exist gives a different state and reason pair.
        rtc.startAudioMixing(sound.getPath() + ".gone", false, false, 1);
        e.next("onAudioMixingStateChanged 714 701");
    }

    @Test
    public void invitationRefusedCancelledOrUnanswered() throws Exception {
        Events a = new Events(), b = new Events();
        TtdSigEngine sigA = login("S2a", a), sigB = login("S2b", b);
        sigA.channelInviteUser("S2room", "S2b", "x");
        b.next("onInviteReceived S2room S2a");
        sigB.channelInviteRefuse("S2room", "S2a", "busy");
        a.next("onInviteRefusedByPeer S2room S2b busy");

        sigA.channelInviteUser("S2room", "S2b", "x");
        b.next("onInviteReceived S2room S2a");
        // Ending the invite notifies both sides, each naming the other account.
        sigA.channelInviteEnd("S2room", "S2b");
        a.next("onInviteEndByMyself S2room S2b");
        b.next("onInviteEndByPeer S2room S2a 0 x");

        sigA.channelInviteUser("S2room", "S2nobody", "x");
        // S2nobody never logged in, so the invite fails back to the caller.
        a.next("onInviteFailed S2room S2nobody x 1 ");
    }

    @Test
    public void sigErrorsReachCallback() throws Exception {
        Events a = new Events(), b = new Events();
        TtdSigEngine sigA = login("S3a", a), sigB = login("S3b", b);
        // A login with a null token fails. sigA can still query afterwards.
        sigA.login("S3a", "app", null);
        a.next("onLoginFailed 8 ");
        sigA.getUserStatus("S3b");
        a.next("onQueryUserStatusResult S3b true");
        sigB.loginout();
        b.next("onLogout 0");
        sigB.loginout();
        // The second logout in a row reports a different code from the first.
        b.next("onLogout 102");
        sigA.getUserStatus("S3b");
        a.next("onQueryUserStatusResult S3b false");
        // S3b is logged out by now, so sending to it reports a send error.
        sigA.messageInstantSend("S3b", "hello");
        a.next("onMessageSendError 3 ");
    }
}

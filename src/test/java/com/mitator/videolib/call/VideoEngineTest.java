/*
 * Exercises VideoEngine against the servers from Servers.start(), with a separate signalling
 * client and RTC engine playing the other account. Callbacks from both sides go through Events
 * proxies into string queues. Each step waits for its expected string with next(), which keeps
 * running the main looper where the SDK delivers its callbacks. stop() destroys the engine, waits
 * for it to go offline and resets the RxJava plugins, so neither a session nor a scheduler
 * installed by one test carries into the next. Within a test the order matters: init must report
 * success before login, and login must finish before calls.
 */
package com.mitator.videolib.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.mitator.call.rtc.ITtdRtcCallBack;
import com.mitator.call.rtc.TtdRtcEngine;
import com.mitator.call.sig.ITtdSigCallBack;
import com.mitator.call.sig.TtdSigEngine;
import com.mitator.frame4open.OpenEngine;
import com.mitator.videolib.VideoEngine;
import com.mitator.videolib.http.bean.RemoteVideo;
import com.mitator.videolib.http.framework.ServerHost;
import com.mitator.videolib.listener.ICallback;
import com.mitator.videolib.listener.ICalledListener;
import com.mitator.videolib.listener.ICallerListener;
import com.mitator.videolib.listener.IMessageListener;
import com.mitator.videolib.listener.IRoomListener;
import com.mitator.videolib.listener.IUserListener;
import com.mitator.videolib.listener.RecordCallback;
import com.mitator.videolib.mode.MessageData;
import com.mitator.videolib.mode.MessageType;
import com.mitator.videolib.mode.UserStatus;
import com.mitator.videolib.mode.VideoPostData;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Servers;
import stubs.server.VideoRecord;

@RunWith(RobolectricTestRunner.class)
public class VideoEngineTest {
    /** ttd-app-1's system code, which the engine puts before accounts and rooms. */
    public static final String SYS = "ttd-sys-1";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Comes from getInstance, so stop() destroys it and waits for it to be offline after every
     * test.
     */
    private final VideoEngine engine = VideoEngine.getInstance();

    /** Records callbacks as "name arg arg…"; next() waits for one while running the main looper. */
    public static class Events {
        /**
         * Unbounded, so recording never blocks; tests also add their own entries here, as the
         * record callback does.
         */
        public final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        public <T> T of(Class<T> type) {
            // Each call on the proxy is recorded as the method name followed by its arguments
            // separated by spaces, and the proxy returns null; for example onUserStatus with a
            // UserStatus of b1 online is recorded as "onUserStatus b1 true".
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
                // toString is answered with the interface name rather than queued, so printing a
                // listener adds no event.
                if (m.getName().equals("toString")) return type.getSimpleName();
                StringBuilder s = new StringBuilder(m.getName());
                // Methods without parameters get null args, so they are recorded by name alone, as
                // with "onNoAnswer".
                for (Object a : args == null ? new Object[0] : args) {
                    if (a instanceof MessageData) {
                        MessageData d = (MessageData) a;
                        // Null fields print as "null" and empty ones leave a double space; a
                        // failure for room t3 with no sender and content x becomes "INVITE_FAILED
                        // t3 null x".
                        a = d.getType() + " " + d.getRoomName() + " " + d.getSender() + " " + d.getContent();
                    } else if (a instanceof UserStatus) {
                        a = ((UserStatus) a).getAccount() + " " + ((UserStatus) a).isOnline();
                    }
                    s.append(' ').append(a);
                }
                queue.add(s.toString());
                return null;
            }));
        }

        /**
         * Polls 10 ms at a time for up to 10 s of real time, idling the main looper before each
         * poll. Entries that do not start with the prefix are dropped, so a bare prefix such as
         * "onInviteReceived" accepts any arguments, but a skipped event cannot be awaited later.
         */
        public String next(String prefix) throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                String e = queue.poll(10, TimeUnit.MILLISECONDS);
                if (e != null && e.startsWith(prefix)) return e;
            }
            throw new AssertionError("no " + prefix);
        }
    }

    /** Runs the main looper, its clock going 100 ms a turn, until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each turn, so it returns at once if the condition already
        // holds. Each turn moves the looper clock 100 ms so delayed posts can fire, and sleeps 10
        // ms of real time for background threads; the test fails after 10 s.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The other account: its own RTM client logged in under SYS + account. */
    public static TtdSigEngine peer(Context ctx, String account, Events events) throws InterruptedException {
        TtdSigEngine sig = new TtdSigEngine();
        // Uses the same agora_appid as the engine under test and records its callbacks into the
        // given Events.
        sig.create(ctx, OpenEngine.getInstance().getConfigMap().get("agora_appid"), events.of(ITtdSigCallBack.class));
        // The account is prefixed with SYS by hand, matching the names the engine uses for its own
        // accounts.
        sig.login(SYS + account, "", "rtm");
        // Waits for the login so callers can use the client at once.
        events.next("onLoginSuccess");
        return sig;
    }

    @Before
    public void start() throws Exception {
        Servers.start();
    }

    @After
    public void stop() throws Exception {
        // Destroys first and then waits, and resets RxJava so the TestScheduler installed by the
        // no-answer test does not drive later tests.
        engine.destroy();
        until(() -> !engine.isOnline());
        RxJavaPlugins.reset();
    }

    /**
     * Returns the queue that received init's onSuccess, so the test attaches its listeners to that
     * same queue.
     */
    private Events init() throws InterruptedException {
        Events a = new Events();
        engine.init(ctx, "ttd-app-1", true, a.of(ICallback.class));
        a.next("onSuccess");
        return a;
    }

    @Test
    public void job147_videoEngineBetweenTwoAccounts() throws Exception {
        Events a = init(), b = new Events();
        assertEquals("http://config-service.example:8522/", ServerHost.getVideoService());
        engine.setCallerListener(a.of(ICallerListener.class));
        engine.addIncomingCallListener(a.of(ICalledListener.class));
        engine.addMessageListener(a.of(IMessageListener.class));
        engine.setChatRoomListener(a.of(IRoomListener.class));
        engine.login("a1");
        until(engine::isOnline);
        TtdSigEngine peer = peer(ctx, "b1", b);
        engine.getUserStatus("b1");
        // The answer names the account without the SYS prefix.
        a.next("onUserStatus b1 true");

        engine.invite("r1", "b1", "{}");
        // The peer sees full names, SYS plus room and SYS plus caller, followed by the remaining
        // arguments as recorded.
        b.next("onInviteReceived " + SYS + "r1 " + SYS + "a1 0 {}");
        peer.channelInviteRefuse(SYS + "r1", SYS + "a1", "busy");
        // The refusal reaches the caller listener as a message with both names stripped of SYS and
        // the reason as its content.
        a.next("onMessageArrived INVITE_REFUSE_BY_ANOTHER r1 b1 busy");
        engine.invite("r1", "b1", "{}");
        b.next("onInviteReceived");
        engine.canelInvite("r1", "b1");
        b.next("onInviteEndByPeer " + SYS + "r1 " + SYS + "a1");

        peer.channelInviteUser(SYS + "r2", SYS + "a1", "hi");
        // An invite from the peer arrives through the incoming-call listener with type
        // INVITE_INCOMEING.
        a.next("onCallComing INVITE_INCOMEING r2 b1 hi");
        engine.refuse("r2", "b1", "no");
        b.next("onInviteRefusedByPeer " + SYS + "r2 " + SYS + "a1 no");
        peer.channelInviteUser(SYS + "r2", SYS + "a1", "hi");
        a.next("onCallComing");
        engine.accept("r2", "b1", 0);
        b.next("onInviteAcceptedByPeer " + SYS + "r2 " + SYS + "a1");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // joinRoom returns 0 here, and onJoined then comes through the room listener.
        assertEquals(0, engine.joinRoom(activity, "r2", 0));
        a.next("onJoined");
        TtdRtcEngine peerRtc = new TtdRtcEngine();
        peerRtc.create(ctx, OpenEngine.getInstance().getConfigMap().get("agora_appid"), b.of(ITtdRtcCallBack.class));
        peerRtc.enableVideo();
        peerRtc.joinChannel(null, SYS + "r2");
        // The uid is the third word of the entry, that is the callback's second argument after the
        // channel name.
        String uid = b.next("onJoinChannelSuccess").split(" ")[2];
        a.next("onUserJoined " + uid);
        a.next("onUserVideoArrived " + uid);

        MessageData msg = new MessageData(MessageType.CUSTOM, "r2", "hello");
        msg.setReceiver("b1");
        // The receiver is set separately; the peer gets the content together with the sender's
        // full SYS name.
        engine.sendMessage(msg);
        b.next("onMessageReceived hello " + SYS + "a1");
        peer.messageInstantSend(SYS + "a1", "hi back");
        // The reply carries no room, hence the two spaces between CUSTOM and b1.
        a.next("onMessageArrived CUSTOM  b1 hi back");

        // Puts its results into a's queue so next() can wait for them alongside the listener
        // events.
        RecordCallback<RemoteVideo> record = new RecordCallback<RemoteVideo>() {
            @Override
            public void onSuccess(RemoteVideo v) {
                a.queue.add("recorded " + v.getUrl());
            }

            @Override
            public void onError(int code, String msg) {
                a.queue.add("recordError " + code);
            }
        };
        engine.startRecord(activity, "r2", "b1", new VideoPostData(), record, "");
        a.next("recorded");
        // The server saw the start request under the full room name, carrying ttd-app-1 as
        // ttdAppId.
        assertEquals("ttd-app-1", VideoRecord.RECORDING.get(SYS + "r2").get("ttdAppId").getAsString());
        b.next("onMessageReceived SignalMessageTypeStartRecording");
        engine.stopRecord(activity, "r2", "", "b1", record, "", "normal");
        // substring(9) drops the nine characters of "recorded " and leaves the URL.
        String url = a.next("recorded ").substring(9);
        assertEquals(VideoRecord.RECORDED.get(SYS + "r2"), url);
        // The peer's end notice carries type, room, URL and reason on separate lines.
        b.next("onMessageReceived SignalMessageTypeEndRecording\nr2\n" + url + "\nnormal");
        // A second stop on a recording that has already ended fails with code 505.
        engine.stopRecord(activity, "r2", "", "b1", record, "", "normal");
        a.next("recordError 505");

        engine.leaveRoom();
        b.next("onUserOffline");
        engine.loginout();
        until(() -> !engine.isOnline());
        // After loginout the peer sees a1 as offline.
        peer.getUserStatus(SYS + "a1");
        b.next("onQueryUserStatusResult " + SYS + "a1 false");
        peer.release();
    }

    @Test
    public void inviteUnansweredFor45sEndsAsNoAnswer() {
        // The computation scheduler is replaced by a clock that moves only through advanceTimeBy,
        // and I/O work runs on the calling thread, so timeouts fire exactly when the test advances
        // time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Events a = new Events();
        CallsProxy proxy = new CallsProxy();
        // Added before any listener is set.
        proxy.addInvite(new MessageData(MessageType.INVITE_ARRIVED_ON_ANOTHER, "t0", ""));
        proxy.setCallerListener(a.of(ICallerListener.class));
        MessageData t1 = new MessageData(MessageType.INVITE_ARRIVED_ON_ANOTHER, "t1", "");
        proxy.addInvite(t1);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // t1 is added a second time at 30 s, followed by t2 and t3.
        proxy.addInvite(t1);
        for (String room : new String[]{"t2", "t3"}) {
            proxy.addInvite(new MessageData(MessageType.INVITE_ARRIVED_ON_ANOTHER, room, ""));
        }
        // t2 is accepted and t3 fails; the failure is reported at once, without idling the looper.
        proxy.callsAccept(new MessageData(MessageType.INVITE_ACCEPT_BY_ANOTHER, "t2", ""));
        proxy.callsFailed(new MessageData(MessageType.INVITE_FAILED, "t3", "x"));
        assertEquals("onMessageArrived INVITE_FAILED t3 null x", a.queue.poll());
        // At 74 s nothing has been reported, not even for the invites added at 0 s.
        clock.advanceTimeBy(44, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.queue.isEmpty());
        // At 75 s, 45 s after the last additions, exactly one onNoAnswer arrives.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onNoAnswer", a.queue.poll());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.queue.isEmpty());
    }

    @Test
    public void loginFromTheInitCallbackGoesOnline() throws Exception {
        engine.init(ctx, "ttd-app-1", true, new ICallback() {
            @Override
            public void onSuccess() {
                // Login is called from inside init's success callback.
                engine.login("a3");
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
        for (long end = System.currentTimeMillis() + 10_000; !engine.isOnline() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle(); // the clock stays, so the retry 5 s after a failed login never runs
        }
        assertTrue(engine.isOnline());
    }

    @Test
    public void loginIsRetriedAfter5sWithTheSameAccount() throws Exception {
        Events a = new Events(), b = new Events();
        engine.addUserStatusListener(a.of(IUserListener.class));
        engine.init(ctx, "ttd-app-1", true, a.of(ICallback.class));
        // Login is requested before init has reported success.
        engine.login("a2");
        a.next("onSuccess");
        // The early login leaves the engine offline.
        assertFalse(engine.isOnline());
        // Moving the clock 5 s lets the retry run, and it succeeds with a2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(engine::isOnline);

        TtdSigEngine peer = peer(ctx, "b2", b);
        engine.loginout();
        until(() -> !engine.isOnline());
        // Sending message 2 to UserProxy's handler and then moving the clock 5 s brings the engine
        // back online.
        UserProxy.getProxy().getHandler().sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(engine::isOnline);
        peer.getUserStatus(SYS + "a2");
        // The peer confirms that the account online again is a2.
        b.next("onQueryUserStatusResult " + SYS + "a2 true");
        peer.release();
    }
}

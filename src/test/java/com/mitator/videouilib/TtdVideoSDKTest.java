/*
 * Drives TtdVideoSDK end to end through its screens. Setup starts Servers, gives media sources a
 * length, grants camera and microphone, and registers event and user-status handlers that write
 * into queue a before calling initSDK. Tests log in, play the other account with VideoEngineTest's
 * peer() and an RTC engine from join(), and open each screen from the intent the SDK started.
 * stop() destroys the SDK and waits until it is offline before the next test.
 */
package com.mitator.videouilib;

import static com.mitator.videolib.call.VideoEngineTest.SYS;
import static com.mitator.videolib.call.VideoEngineTest.peer;
import static com.mitator.videolib.call.VideoEngineTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mitator.call.rtc.ITtdRtcCallBack;
import com.mitator.call.rtc.TtdRtcEngine;
import com.mitator.call.sig.TtdSigEngine;
import com.mitator.frame4open.OpenEngine;
import com.mitator.videolib.call.VideoEngineTest.Events;
import com.mitator.videouilib.activity.VideoComunicationActivity;
import com.mitator.videouilib.activity.VideoRequestActivity;
import com.mitator.videouilib.model.InviteEntity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.Servers;
import stubs.server.VideoRecord;

@RunWith(RobolectricTestRunner.class)
public class TtdVideoSDKTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final TtdVideoSDK sdk = TtdVideoSDK.getInstance();
    private final Events a = new Events(), b = new Events();
    /**
     * Set by onInviteComing so the test can hand the same entity back to answer().
     */
    private InviteEntity invite;

    @Before
    public void start() throws Exception {
        Servers.start();
        // Robolectric's media player reports every source as 1000 ms long with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        sdk.setVideoEventHandler(new IVideoEventHandler() {
            @Override
            public void onComplate(String serialNo, VideoEndType type) {
                a.queue.add("onComplate " + serialNo + " " + type);
            }

            @Override
            public void onResult(String serialNo, RecordEndType type) {
                a.queue.add("onResult " + serialNo + " " + type);
            }

            @Override
            public void onInviteComing(Context context, InviteEntity inviteData) {
                invite = inviteData;
                a.queue.add("onInviteComing " + inviteData.getCallerName());
            }

            @Override
            public void onCommiunicationEvent(EventType type) {
                a.queue.add("onEvent " + type);
            }
        });
        sdk.setUserStatusHandler(new IUserStatusHandler() {
            @Override
            public void onKickOut() {
                a.queue.add("onKickOut");
            }
        });
        sdk.initSDK(ctx, "ttd-app-1", true);
    }

    @After
    public void stop() throws Exception {
        sdk.destroy();
        until(() -> !sdk.isOnline());
    }

    /** Opens the screen the intent names, as Android would. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Fails if the SDK started a different screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The other account's device joins the room (by its full channel name). */
    private TtdRtcEngine join(String room) throws InterruptedException {
        TtdRtcEngine rtc = new TtdRtcEngine();
        rtc.create(ctx, OpenEngine.getInstance().getConfigMap().get("agora_appid"), b.of(ITtdRtcCallBack.class));
        // Joins with a null token under the full SYS-prefixed channel name.
        rtc.joinChannel(null, room);
        b.next("onJoinChannelSuccess");
        return rtc;
    }

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any TextView in the window whose text contains the search
        // text, ignoring case.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void job146_callAnsweredByTheOtherAccountThenKickedOut() throws Exception {
        sdk.login("c1");
        until(sdk::isOnline);
        TtdSigEngine peer = peer(ctx, "d1", b);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        InviteEntity data = new InviteEntity();
        data.setSerialNo("s1");
        data.setAccount("d1");
        data.setCallerName("客户");
        data.setRole(2);
        // The caller name and role go into the invite content that the peer receives.
        sdk.call(app, data);
        ActivityController<VideoComunicationActivity> screen =
                open(VideoComunicationActivity.class, shadowOf(app).getNextStartedActivity());
        // Splitting into at most five parts keeps the JSON content whole as the last part, even if
        // it holds spaces.
        String content = b.next("onInviteReceived " + SYS + "s1 " + SYS + "c1 0 ").split(" ", 5)[4];
        assertEquals("客户", new JSONObject(content).getString("accountname"));
        // The peer accepts and joins, after which the screen shows its in-call text.
        peer.channelInviteAccept(SYS + "s1", SYS + "c1");
        TtdRtcEngine peerRtc = join(SYS + "s1");
        until(() -> shows(screen.get(), "通话中"));

        peerRtc.leaveRtcChannel();
        // The peer leaving makes the call screen finish itself; it is destroyed before the
        // completion and exit events are awaited.
        until(screen.get()::isFinishing);
        screen.destroy();
        a.next("onComplate s1 MASTER_HANGUP");
        a.next("onEvent EXIT");

        // Logging in as c1 from a second client kicks the SDK's session out.
        peer(ctx, "c1", new Events());
        a.next("onKickOut");
    }

    @Test
    public void answeredCallIsRecordedByTheManagerAndBusyRefusesOthers() throws Exception {
        sdk.login("c2");
        until(sdk::isOnline);
        // Both peers write into b, so b.next() tells them apart only by the names in each entry.
        TtdSigEngine peer = peer(ctx, "d2", b), other = peer(ctx, "e2", b);
        peer.channelInviteUser(SYS + "s2", SYS + "c2", "{\"ttdOrderNo\":\"o2\",\"accountname\":\"坐席\","
                + "\"businessinfo\":\"\",\"talkingskill\":\"\",\"additional\":\"\",\"role\":2,\"recordType\":1,"
                + "\"mainvideo\":0,\"layoutType\":3,\"watermarkStyle\":3,\"watermarkStr\":\"\"}");
        a.next("onInviteComing 坐席");
        // answer() starts the request screen from the application context, so its intent is read
        // from ctx.
        sdk.answer(ctx, invite);
        ActivityController<VideoRequestActivity> request =
                open(VideoRequestActivity.class, shadowOf(ctx).getNextStartedActivity());
        // Tapping accept reports INVEST_ACCEPT and starts the call screen from the request screen.
        request.get().findViewById(R.id.imgAccept).performClick();
        a.next("onEvent INVEST_ACCEPT");
        ActivityController<VideoComunicationActivity> screen =
                open(VideoComunicationActivity.class, shadowOf(request.get()).getNextStartedActivity());
        b.next("onInviteAcceptedByPeer " + SYS + "s2 " + SYS + "c2");
        TtdRtcEngine peerRtc = join(SYS + "s2");
        // Recording starts once the peer has joined, and the notice names c2.
        b.next("onMessageReceived SignalMessageTypeStartRecording " + SYS + "c2");
        until(() -> shows(screen.get(), "录制中"));

        // A second invite during the call is refused with reason conversation.
        other.channelInviteUser(SYS + "s3", SYS + "c2", "{}");
        b.next("onInviteRefusedByPeer " + SYS + "s3 " + SYS + "c2 {\"reason\":\"conversation\"}");

        peerRtc.leaveRtcChannel();
        // The peer's hang-up ends the recording with SECONDARY_HANGUP, and the server then holds a
        // recorded file for s2.
        a.next("onResult s2 SECONDARY_HANGUP");
        assertTrue(VideoRecord.RECORDED.containsKey(SYS + "s2"));
        until(screen.get()::isFinishing);
        screen.destroy();
        // The call itself completes with the same end type.
        a.next("onComplate s2 SECONDARY_HANGUP");
    }
}

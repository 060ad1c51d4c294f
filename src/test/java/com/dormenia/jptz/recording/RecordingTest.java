/*
 * Exercises the dual-recording flow started from an order's detail page. It covers the pre-check
 * that decides whether a recording may start, the three recording modes (customer read-along,
 * self-help Q&A, remote video) and the result kept on the stub backend. Each test logs in a phone
 * number, books an order through the session helper, opens the order detail and fires the page's
 * startRecord link to get the entrance intent. The entrance screen's start button then leads into
 * the mode's own screen, and the test checks what that screen hands on and what the backend holds
 * afterwards. Waits poll with until so background requests and main-looper work finish before each
 * assertion.
 */
package com.dormenia.jptz.recording;

import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.order.BeforeRecordRequestBody;
import com.dormenia.jptz.bean.order.BeforeRecordResponse;
import com.dormenia.jptz.bean.order.SaveRecordRequestBody;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.order.OrderDetailTest;
import com.dormenia.jptz.recording.utils.MediaRecorderUtils;
import com.dormenia.jptz.reservation.Session;
import com.dormenia.jptz.view.welcome.GuideFragment4;
import com.iflytek.cloud.SpeechRecognizer;
import com.mitator.frame4open.OpenEngine;
import com.mitator.qarecordlib.QATalkingEntity;
import com.mitator.qarecordlib.ui.QaRecordActivity;
import com.mitator.videolib.call.VideoEngineTest;
import com.mitator.videouilib.TtdVideoSDK;
import com.mitator.videouilib.activity.VideoComunicationActivity;
import com.mitator.videouilib.model.InviteEntity;
import com.orhanobut.hawk.Hawk;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendOrders;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /** OrderDetail's /startRecord for a fresh order of the project: the entrance intent, or null (toast). */
    static Intent startRecord(OrderDetailActivity screen) {
        // The link is handed to the page view's WebViewClient as if the page itself navigated to
        // it.
        WebView web = OrderDetailTest.web(screen.getWindow().getDecorView());
        // Clearing toasts lets the wait below tell a toast from this link apart from one shown
        // earlier.
        ShadowToast.reset();
        // Drains the started-activity queue so the intent returned is the one this link started,
        // not one left over from opening the order.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the started-screen queue is the app's: drop what the screens before started
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jpcf://investor/startRecord");
        // Either outcome ends the wait: an entrance screen was started, or a toast refused the
        // recording; in the toast case the return below is null.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static OrderDetailActivity orderDetail(String phone, long projectId) {
        // Each test uses its own phone number, so orders and recordings don't collide on the stub
        // backend.
        Session.login(phone, Session.CERTIFIED);
        // The second id is derived from the project: project 101 books 1011 and project 102 books
        // 1021, each with amount 3000000.
        long orderId = Session.book(projectId, projectId * 10 + 1, 3000000);
        // The contract id is the order id plus 1000000, so order 5 gets contract 1000005; later
        // checks read it back from the entrance intent's contractId extra.
        return OrderDetailTest.open(orderId, "{contractId:" + (orderId + 1000000) + ",needDoubleRecord:true,doubleRecord:'intro.mp4',"
                + "doubleRecordAmount:'3000000',riskEvaluationTypeName:'稳健型',raiseCurrencyCH:'人民币'}");
    }

    static PlayerRecordingEntranceDealActivity entrance(Intent intent) {
        // setup runs the lifecycle through to resumed, so the start button can be clicked at once.
        return Robolectric.buildActivity(PlayerRecordingEntranceDealActivity.class, intent).setup().get();
    }

    /** Not yet recorded ⇒ the mode screen with the record set-up; once a recording is saved ⇒ the toast. */
    @Test
    public void job44_precheck() {
        OrderDetailActivity screen = orderDetail("13900000144", 101);
        Intent entrance = startRecord(screen);
        assertEquals(PlayerRecordingEntranceDealActivity.class.getName(), entrance.getComponent().getClassName());
        BeforeRecordResponse record = (BeforeRecordResponse) entrance.getSerializableExtra("recordResponse");
        // A fresh order on project 101 reports audit status 1 and mode 2, and the order's intro
        // video is handed on as VIDEO_URL.
        assertEquals(1, record.getRecordAuditStatus());
        assertEquals(2, record.getDoubleRecordMode());
        assertEquals("intro.mp4", entrance.getStringExtra("VIDEO_URL"));
        PlayerRecordingEntranceDealActivity deal = entrance(entrance);
        deal.findViewById(R.id.tv_start).performClick();
        // Confirming the dialog makes the entrance register the recording with the backend, which
        // then holds a connect id for the contract.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> BackendOrders.connectId(entrance.getLongExtra("contractId", 0)) != null);
        SaveRecordRequestBody saved = new SaveRecordRequestBody(); // as the recording's onComplate saves it
        saved.setConnectId(BackendOrders.connectId(entrance.getLongExtra("contractId", 0)));
        saved.setContractId(String.valueOf(entrance.getLongExtra("contractId", 0)));
        // Saved synchronously through the API, so the next startRecord sees a stored recording and
        // is refused with a toast.
        Api.getDefault().saveRecord(saved).toBlocking().first();
        assertEquals(null, startRecord(screen));
        assertEquals("该交易的双录视频已由他人提交", ShadowToast.getTextOfLatestToast());
    }

    /** Mode 1 customer-read, mode 2 self-help (warning first for organisation 20 without qualification 20), and a missing talking skill. */
    @Test
    public void job42_modeChoice() {
        // Project 102 gives the read-along button label and project 101 gives the self-help label.
        Intent read = startRecord(orderDetail("13900000142", 102));
        PlayerRecordingEntranceDealActivity deal = entrance(read);
        assertEquals("开始录制", ((TextView) deal.findViewById(R.id.tv_start)).getText().toString());
        Intent self = startRecord(orderDetail("13900000143", 101));
        deal = entrance(self);
        assertEquals("自助问答双录", ((TextView) deal.findViewById(R.id.tv_start)).getText().toString());
        deal.findViewById(R.id.tv_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A response with mode 3 and no talking skill replaces the server's, so the start button
        // refuses with a toast instead of starting.
        BeforeRecordResponse noSkill = Session.GSON.fromJson("{doubleRecordMode:3}", BeforeRecordResponse.class);
        deal = entrance(new Intent(self).putExtra("recordResponse", noSkill));
        deal.findViewById(R.id.tv_start).performClick();
        assertEquals("双录配置缺失！", ShadowToast.getTextOfLatestToast());
    }

    /** The guide's SDK start (now with the QA-record SDK), then self-help Q&A recording of the order ⇒ saveResult ⇒ RESULT_OK. */
    @Test
    public void job45_selfHelpQaRecording() {
        OrderDetailActivity screen = orderDetail("13900000145", 101);
        FragmentActivity guide = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        guide.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GuideFragment4()).commitNow();
        // A condition that is true at once only drains the main looper, which the click stream
        // needs before the button reacts.
        until(() -> true); // the button's click stream subscribes on the main looper
        guide.findViewById(R.id.btn_login).performClick();
        // The SDK start is complete once its config map is set, and the self-help recording below
        // depends on it.
        until(() -> OpenEngine.getInstance().getConfigMap() != null);
        Intent entrance = startRecord(screen);
        PlayerRecordingEntranceDealActivity deal = entrance(entrance);
        // Cleared so that the wait below only matches a dialog opened by this click.
        ShadowDialog.reset();
        deal.findViewById(R.id.tv_start).performClick();
        // The confirm button can appear after the dialog does, so both are waited for.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Intent qa = shadowOf(deal).getNextStartedActivity();
        assertEquals(QaRecordActivity.class.getName(), qa.getComponent().getClassName());
        // The talking scripts are read from the QA screen's intent to check which name and which
        // risk level were filled into them.
        QATalkingEntity[] talkings = ((com.mitator.qarecordlib.RecordEntity) qa.getParcelableExtra("bundle_record_data")).getTalkings();
        assertEquals("您是否为周十本人？", talkings[0].getTalkingStr()); // the identified name, not the nickname
        assertEquals("您的风险等级为C4（成长型），本产品风险等级为R4，您是否知晓？", talkings[1].getTalkingStr()); // the questionnaire's level (40)
        // The speech recogniser stub answers the two questions in order with these replies.
        SpeechRecognizer.ANSWERS.addAll(List.of("是", "知晓"));
        Robolectric.buildActivity(QaRecordActivity.class, qa).setup();
        // Advances the looper in 200 ms steps, for at most a minute of wall time, until the
        // entrance finishes; the pause gives background threads time between steps.
        for (long end = System.currentTimeMillis() + 60_000; !deal.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the questions' timers run
            Session.pause(20);
        }
        assertEquals("录制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());
        // The audit status moves from 1 before recording to 2 after the saved result, read from a
        // fresh beforeRecord call for the same order and contract.
        assertEquals(2, Api.getDefault().beforeRecord(Session.GSON.fromJson("{orderId:'" + entrance.getLongExtra("orderId", 0)
                + "',contractId:'" + entrance.getLongExtra("contractId", 0) + "'}", BeforeRecordRequestBody.class)).toBlocking().first().getRecordAuditStatus());
    }

    /** The surface of {@code v} comes up, as the window system reports it. */
    private static void created(View v) {
        // The callback list is copied first, so a callback that adds or removes callbacks can't
        // break the loop.
        for (android.view.SurfaceHolder.Callback c : List.copyOf(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(((SurfaceView) v).getHolder());
        }
    }

    /** Mode 1: the host's video plays once the chosen camera films; upload ⇒ the order commits the recording. */
    @Test
    public void job43_watchWhileFilmedThenUpload() throws Exception {
        OrderDetailActivity screen = orderDetail("13900000243", 102);
        Intent entrance = startRecord(screen);
        // Granted up front, so the recorder's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000); // ≈195 MB free
        // One camera with id 0, so the camera choice has something to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Every media source reports a 3000 ms duration, so the host's video ends after a few
        // looper steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayerRecordingEntranceDealActivity deal = entrance(entrance);
        deal.findViewById(R.id.tv_start).performClick();
        until(() -> shadowOf(deal).peekNextStartedActivity() != null);
        ActivityController<PlayerRecordingActivity> player = Robolectric.buildActivity(PlayerRecordingActivity.class,
                shadowOf(deal).getNextStartedActivity()).setup();
        created(player.get().findViewById(R.id.surface_view));
        until(() -> ShadowDialog.getLatestDialog() != null); // prepared: which camera
        // The left button picks the camera, after which the floating preview window is added.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_left_btn_container).performClick();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(player.get().getWindowManager())).getViews()) {
            if (v instanceof SurfaceView) {
                created(v); // the floating camera preview
            }
        }
        // The recorder's output path is in a private field, so reflection reads it; known bytes
        // written there let the upload be compared byte for byte below.
        Field recorder = PlayerRecordingActivity.class.getDeclaredField("mediaRecorderUtils");
        recorder.setAccessible(true);
        byte[] filmed = "what the camera encoded".getBytes();
        Files.write(Paths.get(((MediaRecorderUtils) recorder.get(player.get())).getCurrentVideoAbsolutePath()), filmed);
        View upload = player.get().findViewById(R.id.ll_menu_to_upload);
        // Waits at most 10 seconds of wall time for the upload menu to show.
        for (long end = System.currentTimeMillis() + 10_000; upload.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the video plays to its end
        }
        upload.performClick();
        // The right button confirms the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_right_btn_container).performClick();
        long contractId = entrance.getLongExtra("contractId", 0);
        until(() -> BackendOrders.recording(contractId) != null);
        player.destroy();
        // The backend's stored recording must equal exactly what was written to the recorder's
        // file.
        assertEquals(new String(filmed), new String(BackendOrders.recording(contractId)));
        assertTrue(deal.isFinishing());
        ShadowToast.reset();
        deal.findViewById(R.id.tv_start).performClick(); // once the order holds a recording, the upload check refuses
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该交易的双录视频已提交", ShadowToast.getTextOfLatestToast());
    }

    /** Mode 3 on a later launch (the app logs its user in to the video SDK): the project's member is called; nobody ⇒ toast. */
    @Test
    public void job46_remoteVideoRecording() throws Exception {
        Intent nobody = startRecord(orderDetail("13900000246", 101));
        // The entrance gets mode 3 with an empty talking-skill list, and with no member online the
        // start click ends in a toast.
        entrance(nobody.putExtra("recordResponse", Session.GSON.fromJson("{doubleRecordMode:3,talkingSkill:[]}", BeforeRecordResponse.class)))
                .findViewById(R.id.tv_start).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("对方不在线，请稍后再试。", ShadowToast.getTextOfLatestToast());

        Intent entrance = startRecord(orderDetail("13900000146", 103));
        // Marks the first launch as done and reruns onCreate, so the application logs its user in
        // to the video SDK as on a later launch.
        Hawk.put("appFirstOpen", false);
        RuntimeEnvironment.getApplication().onCreate();
        // The SDK has to be online before the peer joins and the call is placed.
        VideoEngineTest.until(TtdVideoSDK.getInstance()::isOnline);
        VideoEngineTest.Events agent = new VideoEngineTest.Events();
        // A peer account joins as the project's member, and its events are recorded on agent.
        VideoEngineTest.peer(RuntimeEnvironment.getApplication(), "planner-7", agent);
        PlayerRecordingEntranceDealActivity deal = entrance(entrance);
        deal.findViewById(R.id.tv_start).performClick();
        until(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Intent call = shadowOf(deal).getNextStartedActivity();
        InviteEntity invite = call.getParcelableExtra("inviteData");
        long contractId = entrance.getLongExtra("contractId", 0);
        // The invite carries the contract id as its serial number and a JSON extra with the
        // connect id the backend issued for that contract.
        assertEquals(String.valueOf(contractId), invite.getSerialNo());
        assertEquals("planner-7", invite.getAccount());
        assertEquals("周十", invite.getCallerName()); // the identified name
        assertEquals("{\"connectId\":\"" + BackendOrders.connectId(contractId) + "\",\"contractId\":\"" + contractId + "\"}", invite.getExtra());
        assertEquals(2, invite.getRole());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<VideoComunicationActivity> video = Robolectric.buildActivity(VideoComunicationActivity.class, call).setup();
        // Feeds the agent a received-invite event naming the contract and the stored user id, each
        // prefixed with VideoEngineTest.SYS.
        agent.next("onInviteReceived " + VideoEngineTest.SYS + contractId + " " + VideoEngineTest.SYS + Hawk.get("userId"));
        video.destroy(); // the call ends ⇒ onComplate
        until(deal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());
        // Shuts the SDK down and waits until it reports offline, so later tests start without a
        // live session.
        TtdVideoSDK.getInstance().destroy();
        VideoEngineTest.until(() -> !TtdVideoSDK.getInstance().isOnline());
    }
}

/*
 * Exercises the QA-recording SDK under Robolectric. Init and record callbacks are appended as
 * strings to one thread-safe events list, and next() waits for and pops the oldest entry so the
 * tests can assert the order in which things happened. The first test runs from a refused
 * startRecord before init, through a failed and then a successful initSDK, into two recordings
 * whose queued recognizer answers either finish the session or end it after repeated wrong
 * answers. The second drives ComunicationControl directly and checks that recording-service
 * refusals and network failures arrive as handler messages.
 */
package com.mitator.qarecordlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.mitator.qarecordlib.core.ComunicationControl;
import com.mitator.qarecordlib.core.RtcManger;
import com.mitator.qarecordlib.ui.QaRecordActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.OpenPlatform;
import stubs.server.Reply;
import stubs.server.Servers;
import stubs.server.VideoRecord;

@RunWith(RobolectricTestRunner.class)
public class QARecordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TtdQARecordSDK sdk = TtdQARecordSDK.getInstance();
    /**
     * Callbacks may add entries from a request's thread while the test thread reads and removes
     * them, so a copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Writes "init" on success and "init <code> <message>" on error, the exact forms the asserts
     * compare against.
     */
    private final IQARecordInitListener init = new IQARecordInitListener() {
        @Override
        public void onSuccess() {
            events.add("init");
        }

        @Override
        public void onError(int errCode, String errMsg) {
            events.add("init " + errCode + " " + errMsg);
        }
    };
    /**
     * Records completion with serial number and type; in the first test type 0 follows a normal
     * finish and type 1 follows the error dialog's confirmation.
     */
    private final IRecordEventHandler handler = new IRecordEventHandler() {
        @Override
        public void onComplate(RecordEntity entity, int type) {
            events.add("complete " + entity.getSerialNo() + " " + type);
        }

        @Override
        public void onSuccess(String serialNo) {
            events.add("success " + serialNo);
        }
    };

    /** Runs the main looper, its clock 10 times as fast as the real one, until the condition holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // The limit is 60 s of wall-clock time; each round moves the looper 200 ms while sleeping
        // only 20 ms, which gives the tenfold clock.
        long end = System.currentTimeMillis() + 60_000;
        // A do-while runs the looper at least once, even when the condition already holds on
        // entry.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // Fails the test when the wall-clock limit passed and the condition still does not hold.
        assertTrue(done.getAsBoolean());
    }

    private static String texts(View v) {
        // Wraps each TextView's text in bars and concatenates depth-first, so contains("|不
        // 请重新确认|") matches one whole TextView, not text that runs across two views.
        StringBuilder s = new StringBuilder(v instanceof TextView ? "|" + ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private String next() throws InterruptedException {
        until(() -> !events.isEmpty());
        Thread.sleep(100); // init answers on the request's thread, then posts the engines' start to the main one
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the oldest entry, so consecutive calls return events in the order they were
        // added.
        return events.remove(0);
    }

    @Before
    public void start() {
        Servers.start();
    }

    @Test
    public void job149_initThenRecordQuestionsAndAnswers() throws Exception {
        RecordEntity data = new RecordEntity();
        data.setSerialNo("42");
        data.setTalkings(new QATalkingEntity[]{new QATalkingEntity("您已阅读合同吗？", null),
                new QATalkingEntity("您了解产品风险吗？", new String[]{"了解", "", "清楚"})});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Before any initSDK call, startRecord is expected to return 999.
        assertEquals(999, sdk.startRecord(host, data, handler));

        // Reaches the private static APPS map by reflection and drops ttd-app-1's iflyAppId, so
        // this init fails with -2; the finally block puts the entry back for the init that
        // follows.
        Field apps = OpenPlatform.class.getDeclaredField("APPS");
        apps.setAccessible(true);
        Map<String, String> config = ((Map<String, Map<String, String>>) apps.get(null)).get("ttd-app-1");
        String ifly = config.remove("iflyAppId");
        try {
            sdk.initSDK(app, "ttd-app-1", init);
            assertEquals("init -2 请联系开放平台开通此权限", next());
        } finally {
            config.put("iflyAppId", ifly);
        }
        sdk.initSDK(app, "ttd-app-1", true, init);
        assertEquals("init", next());

        // An empty question text makes startRecord return 1002; the text is restored before the
        // real recording.
        data.getTalkings()[1].setTalkingStr("");
        assertEquals(1002, sdk.startRecord(host, data, handler));
        data.getTalkings()[1].setTalkingStr("您了解产品风险吗？");
        sdk.setFaceCheckEnabel(true);
        sdk.setAnswerWarningEnable(true);
        sdk.setAnswerWarningWords("回答有效", "请重新确认");

        // One queued answer per question; together they lead to "success 42" and then "complete 42
        // 0".
        SpeechRecognizer.ANSWERS.addAll(List.of("是的", "清楚"));
        assertEquals(0, sdk.startRecord(host, data, handler));
        // Robolectric does not launch the activity the SDK started, so it is built from the intent
        // recorded on the host's shadow.
        ActivityController<QaRecordActivity> screen = Robolectric.buildActivity(QaRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("success 42", next());
        assertEquals("complete 42 0", next());
        assertTrue(screen.get().isFinishing());
        // The recording service keeps the finished file name under "ttd-sys-142", and it must end
        // with ".mp4".
        assertTrue(VideoRecord.RECORDED.get("ttd-sys-142").endsWith(".mp4"));
        screen.pause().stop().destroy();

        // "是的" answers the first question and the three wrong answers that follow go to the
        // second, which gives the "3 errors on one question" dialog asserted below.
        SpeechRecognizer.ANSWERS.addAll(List.of("是的", "不了解", "不清楚", "不"));
        sdk.startRecord(host, data, handler);
        screen = Robolectric.buildActivity(QaRecordActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("同一问题识别错误3次，结束录制", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The screen shows the last wrong answer "不" together with the warning word set earlier.
        assertTrue(texts(screen.get().getWindow().getDecorView()).contains("|不  请重新确认|"));
        // Recording on the service has stopped before the dialog is confirmed.
        until(() -> !VideoRecord.RECORDING.containsKey("ttd-sys-142"));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals("complete 42 1", next());
        screen.pause().stop().destroy();
    }

    @Test
    public void recordServiceRefusalsArePosted() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The videoservice URL is the address that Servers.route overrides later in this test.
        RtcManger.getInstance().init(screen, Map.of("agora_appid", "app", "syscode", "S", "videoservice", "http://config-service.example:8522/"));
        // Each posted message becomes "<what> <obj>", with obj printed as "null" when absent.
        ComunicationControl control = new ComunicationControl(screen, new Handler(Looper.getMainLooper(), m -> events.add(m.what + " " + m.obj)));
        RecordEntity data = new RecordEntity();
        data.setSerialNo("8");
        // An already-active recording under "S8" (syscode "S" followed by serial "8") makes
        // startRecord post what 7 with the service-error text.
        VideoRecord.RECORDING.put("S8", new JsonObject());
        control.startRecord(data, 1);
        assertEquals("7 录制服务异常", next());
        control.stopRecord("8", true, null);
        assertEquals("10 null", next());
        // A 502 from the config service turns the next start into "7 网络异常"; the finally block
        // re-registers the recording service's routes with VideoRecord.register().
        Servers.route("config-service.example", 8522, false, r -> Reply.status(502, "down"));
        try {
            control.startRecord(data, 1);
            assertEquals("7 网络异常", next());
        } finally {
            VideoRecord.register();
        }
    }
}

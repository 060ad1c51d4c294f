package com.mitator.qarecordlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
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
import stubs.server.Servers;

@RunWith(RobolectricTestRunner.class)
public class QARecordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TtdQARecordSDK sdk = TtdQARecordSDK.getInstance();
    private final List<String> events = new CopyOnWriteArrayList<>();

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
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private String next() throws InterruptedException {
        until(() -> !events.isEmpty());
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
        assertEquals(999, sdk.startRecord(host, data, handler));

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

        data.getTalkings()[1].setTalkingStr("");
        assertEquals(1002, sdk.startRecord(host, data, handler));
        data.getTalkings()[1].setTalkingStr("您了解产品风险吗？");
        sdk.setFaceCheckEnabel(true);
        sdk.setAnswerWarningEnable(true);
        sdk.setAnswerWarningWords("回答有效", "请重新确认");

        SpeechRecognizer.ANSWERS.addAll(List.of("是的", "清楚"));
        assertEquals(0, sdk.startRecord(host, data, handler));
        ActivityController<QaRecordActivity> screen = Robolectric.buildActivity(QaRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("success 42", next());
        assertEquals("complete 42 0", next());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        SpeechRecognizer.ANSWERS.addAll(List.of("是的", "不了解", "不清楚", "不"));
        sdk.startRecord(host, data, handler);
        screen = Robolectric.buildActivity(QaRecordActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("同一问题识别错误3次，结束录制", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals("complete 42 1", next());
        screen.pause().stop().destroy();
    }
}

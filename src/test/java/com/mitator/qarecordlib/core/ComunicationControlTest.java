/*
 * Tests ComunicationControl's timing and retry rules by feeding it engine callbacks through a
 * TtdRtcCallBack bound to the room proxy's handler, and records every message the control posts to
 * its screen. setUp initializes the RTC and speech managers before the control is built, then
 * registers the control's RoomListener with RtcManger so engine events reach it. release() runs
 * after each test.
 */
package com.mitator.qarecordlib.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;
import com.mitator.qarecordlib.QARecordTest;
import com.mitator.qarecordlib.QATalkingEntity;
import com.mitator.qarecordlib.RecordEntity;
import com.mitator.qarecordlib.rtc.TtdRtcCallBack;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Instrumented, so that the control's System.currentTimeMillis() runs on the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mitator.qarecordlib.core")
public class ComunicationControlTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /** The messages the control posts to its screen: "what[ obj]". */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    private ComunicationControl control;
    /** The engine's callbacks, as the RTC engine would make them. */
    private TtdRtcCallBack device;

    @Before
    public void setUp() {
        RtcManger.getInstance().init(ctx, Map.of("agora_appid", "app", "syscode", "S", "videoservice", "http://config-service.example:8522/"));
        SpeechManager.getInstance().init(ctx, Map.of("iflyAppId", "ifly1"));
        // Messages are stored as "what" alone when obj is null, or as "what obj".
        control = new ComunicationControl(ctx, new Handler(Looper.getMainLooper(), m -> posted.add(m.what + (m.obj == null ? "" : " " + m.obj))));
        RtcManger.getInstance().setChatRoomListener(control.new RoomListener());
        device = new TtdRtcCallBack(RoomProxy.getProxy().getHandler());
    }

    @After
    public void release() {
        control.release();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void faceOutOfFrameStopsPromptThenEndsRecording() {
        // Each face report carries no face info. After a 3.1 s gap and then 17 s more, the control
        // has posted, in order, 13, 14 and finally what 0 with the interruption text; idle(0) runs
        // what the last report posted.
        device.onAudioMixingStateChanged(710, 720);
        device.onFacePositionChanged(640, 360, null);
        idle(3100);
        device.onFacePositionChanged(640, 360, null);
        idle(17000);
        device.onFacePositionChanged(640, 360, null);
        idle(0);
        assertEquals(List.of("13", "14", "0 长时间未检测到人脸，录制中断。"), posted);
    }

    @Test
    public void fifthSpeechErrorEndsRecording() throws Exception {
        // An empty answer queue leaves the recognizer with nothing to return, so every attempt
        // fails.
        SpeechRecognizer.ANSWERS.clear();
        RecordEntity data = new RecordEntity();
        data.setSerialNo("7");
        data.setTalkings(new QATalkingEntity[]{new QATalkingEntity("您确认吗？", null)});
        control.initControls(data);
        device.onAudioMixingStateChanged(713, 723);
        // until keeps advancing the looper until the final error (code 9006) ends the recording;
        // five what-3 messages must precede it.
        QARecordTest.until(() -> posted.contains("0 听写错误(9006)no speech heard"));
        assertEquals(5, posted.stream().filter(m -> m.startsWith("3 ")).count());
    }
}

package com.dormenia.jptz.recording;

import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.order.BeforeRecordRequestBody;
import com.dormenia.jptz.bean.order.BeforeRecordResponse;
import com.dormenia.jptz.bean.order.SaveRecordRequestBody;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.order.OrderDetailTest;
import com.dormenia.jptz.reservation.Session;
import com.dormenia.jptz.view.welcome.GuideFragment4;
import com.iflytek.cloud.SpeechRecognizer;
import com.mitator.frame4open.OpenEngine;
import com.mitator.qarecordlib.ui.QaRecordActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendOrders;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /** OrderDetail's /startRecord for a fresh order of the project: the entrance intent, or null (toast). */
    static Intent startRecord(OrderDetailActivity screen) {
        WebView web = OrderDetailTest.web(screen.getWindow().getDecorView());
        ShadowToast.reset();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the started-screen queue is the app's: drop what the screens before started
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jpcf://investor/startRecord");
        until(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static OrderDetailActivity orderDetail(String phone, long projectId) {
        Session.login(phone, Session.CERTIFIED);
        long orderId = Session.book(projectId, projectId * 10 + 1, 3000000);
        return OrderDetailTest.open(orderId, "{contractId:" + (orderId + 1000000) + ",needDoubleRecord:true,doubleRecord:'intro.mp4',"
                + "doubleRecordAmount:'3000000',riskEvaluationTypeName:'稳健型',raiseCurrencyCH:'人民币'}");
    }

    static PlayerRecordingEntranceDealActivity entrance(Intent intent) {
        return Robolectric.buildActivity(PlayerRecordingEntranceDealActivity.class, intent).setup().get();
    }

    /** Not yet recorded ⇒ the mode screen with the record set-up; once a recording is saved ⇒ the toast. */
    @Test
    public void job44_precheck() {
        OrderDetailActivity screen = orderDetail("13900000144", 101);
        Intent entrance = startRecord(screen);
        assertEquals(PlayerRecordingEntranceDealActivity.class.getName(), entrance.getComponent().getClassName());
        BeforeRecordResponse record = (BeforeRecordResponse) entrance.getSerializableExtra("recordResponse");
        assertEquals(1, record.getRecordAuditStatus());
        assertEquals(2, record.getDoubleRecordMode());
        assertEquals("intro.mp4", entrance.getStringExtra("VIDEO_URL"));
        PlayerRecordingEntranceDealActivity deal = entrance(entrance);
        deal.findViewById(R.id.tv_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> BackendOrders.connectId(entrance.getLongExtra("contractId", 0)) != null);
        SaveRecordRequestBody saved = new SaveRecordRequestBody(); // as the recording's onComplate saves it
        saved.setConnectId(BackendOrders.connectId(entrance.getLongExtra("contractId", 0)));
        saved.setContractId(String.valueOf(entrance.getLongExtra("contractId", 0)));
        Api.getDefault().saveRecord(saved).toBlocking().first();
        assertEquals(null, startRecord(screen));
        assertEquals("该交易的双录视频已由他人提交", ShadowToast.getTextOfLatestToast());
    }

    /** Mode 1 customer-read, mode 2 self-help (warning first for organisation 20 without qualification 20), and a missing talking skill. */
    @Test
    public void job42_modeChoice() {
        Intent read = startRecord(orderDetail("13900000142", 102));
        PlayerRecordingEntranceDealActivity deal = entrance(read);
        assertEquals("开始录制", ((TextView) deal.findViewById(R.id.tv_start)).getText().toString());
        Intent self = startRecord(orderDetail("13900000143", 101));
        deal = entrance(self);
        assertEquals("自助问答双录", ((TextView) deal.findViewById(R.id.tv_start)).getText().toString());
        deal.findViewById(R.id.tv_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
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
        until(() -> true); // the button's click stream subscribes on the main looper
        guide.findViewById(R.id.btn_login).performClick();
        until(() -> OpenEngine.getInstance().getConfigMap() != null);
        Intent entrance = startRecord(screen);
        PlayerRecordingEntranceDealActivity deal = entrance(entrance);
        ShadowDialog.reset();
        deal.findViewById(R.id.tv_start).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Intent qa = shadowOf(deal).getNextStartedActivity();
        assertEquals(QaRecordActivity.class.getName(), qa.getComponent().getClassName());
        SpeechRecognizer.ANSWERS.addAll(List.of("是", "知晓"));
        Robolectric.buildActivity(QaRecordActivity.class, qa).setup();
        for (long end = System.currentTimeMillis() + 60_000; !deal.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the questions' timers run
            Session.pause(20);
        }
        assertEquals("录制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());
        assertEquals(2, Api.getDefault().beforeRecord(Session.GSON.fromJson("{orderId:'" + entrance.getLongExtra("orderId", 0)
                + "',contractId:'" + entrance.getLongExtra("contractId", 0) + "'}", BeforeRecordRequestBody.class)).toBlocking().first().getRecordAuditStatus());
    }
}

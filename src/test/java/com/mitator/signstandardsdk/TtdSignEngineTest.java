/*
 * Drives the e-sign SDK through TtdSignEngine the way a host app calls it, then works each screen
 * it starts as a user and its web pages would. next() takes the next started intent, checks its
 * class, then builds and tracks the activity; reap() destroys tracked screens that have finished,
 * so tearDown only destroys what is still open. Listener callbacks become lines in events, and
 * each test compares that list, and sometimes the ESign server's files and signatures, after a
 * flow ends. Helpers load the PDF viewer through its JS interface, slide the risk-disclosure lines
 * and sign on the bridge panel.
 */
package com.mitator.signstandardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.TtdStyle;
import com.mitator.signstandardsdk.ui.activity.BlankActivity;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.activity.OrderVisitComfirmActivity;
import com.mitator.signstandardsdk.ui.activity.RiskRevealSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.BaseContractPreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.FilePreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.FileSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.OrderFilesSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.PreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.PreviewAllActivity;
import com.mitator.signstandardsdk.ui.activity.web.RiskRevealReadActivity;
import com.mitator.signstandardsdk.ui.activity.web.RiskRevealSignFinancialActivity;
import com.mitator.signstandardsdk.ui.activity.web.SaleServiceAgreementActivity;
import com.mitator.signstandardsdk.ui.activity.web.SupplementPreviewActivity;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.mitator.signstandardsdk.utils.jsbridge.BridgeWebView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ESign;
import stubs.server.Servers;

/** Job 145: the e-sign SDK driven through TtdSignEngine as the app sets it up and calls it. */
@RunWith(RobolectricTestRunner.class)
public class TtdSignEngineTest {
    /**
     * Object keys are appended to this base to form file URLs, for example OSS +
     * "files/F-3001.pdf".
     */
    private static final String OSS = "https://static.signsdk.example/oss/ttd-sign/";
    /**
     * Viewer URLs are this prefix followed by the Uri-encoded file URL.
     */
    private static final String VIEWER = "https://static.signsdk.example/mini-h5/pdfviewer/native/viewer.html?file=";
    /**
     * The signature the panel page returns; the server stores PNG.substring(22), the part after
     * the 22-character "data:image/png;base64," prefix.
     */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Controllers of the screens built by next() and not yet reaped.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The app's screen that calls the SDK. */
    private Activity host;

    /** The host's listener: each callback noted as one line. */
    private final CallBackListener listener = new CallBackListener() {
        public void onBack() {
            events.add("onBack");
        }

        public void previewEnd() {
            events.add("previewEnd");
        }

        public void signSuccess(int orderStatus, int state, List<ResultInfo> list) {
            // keys turns the list into its object keys, giving lines like "signSuccess 10022 11001
            // [risk/SO-2001.pdf]".
            events.add("signSuccess " + orderStatus + " " + state + " " + keys(list));
        }

        public void orderStatusNoMatch(int state, List<ResultInfo> list) {
            events.add("orderStatusNoMatch " + state + " " + keys(list));
        }

        public void onError(int code, String msg) {
            events.add("onError " + code + " " + msg);
        }

        public void signFileSuccess(FileInfo f) {
            // Without a file id the object key is logged; otherwise the id is followed by the
            // investor and manage states run together, so "1" and "0" give "F-3001 10".
            events.add("signFileSuccess " + (f.getFileId() == null ? f.getObjectKey() : f.getFileId() + " " + f.getInvestorState() + f.getManageState()));
        }

        public void onSignBatchSuccess(String userNo, String orderNo, String... ids) {
            events.add("onSignBatchSuccess " + userNo + " " + orderNo + " " + Arrays.toString(ids));
        }
    };

    @Before
    public void setUp() {
        Servers.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Base.initialize(app);
        // Reset to 0 so the idleUntil at the end of setUp waits until init's device-model check
        // has written its answer.
        Base.deviceModelInBlacklist = 0;
        // as SignContractConfirmActivity sets the SDK up
        TtdSignEngine.init("sign-app-1", false, listener);
        TtdSignEngine.setStyle(new TtdStyle());
        TtdSignEngine.setPanelSignModel(PanelSignModel.HAND);
        TtdSignEngine.setSignBatchWithNeedReadAllFiles(true);
        TtdSignEngine.setCheckContractAllLoad(true);
        TtdSignEngine.setPanelOnfiguration(0);
        idleUntil(() -> Base.deviceModelInBlacklist != 0);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void initChecksTheDeviceModel() {
        // The default model gets 3; "BadPhone X1" gets 2.
        assertEquals(3, Base.deviceModelInBlacklist);
        ShadowBuild.setModel("BadPhone X1");
        Base.deviceModelInBlacklist = 0;
        TtdSignEngine.init("sign-app-1", true, listener);
        idleUntil(() -> Base.deviceModelInBlacklist != 0);
        assertEquals(2, Base.deviceModelInBlacklist);
        // a refused model gets the web PDF viewer instead of the native one
        TtdSignEngine.previewFile(host, "ttd-sign", "files/F-3001.pdf", null, null);
        next(BlankActivity.class);
        WebView web = findView(next(PreviewActivity.class), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://static.signsdk.example/mini-h5/pdfviewer/web/viewer.html?file="));
    }

    @Test
    public void signBatchForInvestor() {
        TtdSignEngine.signBatchForInvestor(host, "U-1001", "SO-2002", "F-2003");
        OrderFilesSignActivity list = next(OrderFilesSignActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads asynchronously, and three rows are expected.
        idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        // Signing before every file is read only shows a toast.
        click(list.findViewById(R.id.btnSign));
        assertEquals("请先阅读完所有文件内容", ShadowToast.getTextOfLatestToast());
        // every file is read in turn in the preview of all files
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        PreviewAllActivity all = next(PreviewAllActivity.class);
        WebView web = all.findViewById(R.id.webView);
        for (String id : new String[]{"F-2001", "F-2002", "F-2003"}) {
            // Each file must be the viewer's current page before the page reports it loaded and
            // "next" is tapped; idle lets the following file load.
            idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(VIEWER + Uri.encode(OSS + "files/" + id)));
            ((PreviewAllActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("js_interface")).setBtnEnable();
            all.findViewById(R.id.btnNext).performClick();
            idle();
        }
        assertTrue(all.isFinishing());
        // The finished preview is destroyed before signing from the list.
        reap();
        idle();

        click(list.findViewById(R.id.btnSign));
        signOnPanel();
        idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("onSignBatchSuccess U-1001 SO-2002 [F-2003]"), events);
        // After signing, F-2003's state on the server is 2 and the signature body is kept under
        // "F-2001:batch".
        assertEquals(2, ESign.FILES.get("F-2003").get("state"));
        assertEquals(PNG.substring(22), ESign.SIGNATURES.get("F-2001:batch"));
    }

    @Test
    public void signFileForInvestorThenFinancial() {
        TtdSignEngine.signFileForInvestor(host, "F-3001", "U-1001");
        next(BlankActivity.class);
        tapAfterReading(next(FileSignActivity.class), "files/F-3001.pdf", "确认内容并签署");
        signOnPanel();
        TtdSignEngine.signFileForFinancial(host, "F-3001", "13800000000", "110101199001011234", "李四");
        next(BlankActivity.class);
        tapAfterReading(next(FileSignActivity.class), "files/F-3001.pdf", "确认内容并签署");
        signOnPanel();
        // Investor then financial signing of the same file moves its states from "10" to "11".
        idleUntil(() -> events.size() == 2);
        assertEquals(List.of("signFileSuccess F-3001 10", "signFileSuccess F-3001 11"), events);
    }

    @Test
    public void signOrderStepByStep() {
        // risk disclosure, after the sale-service agreement
        TtdSignEngine.signOrder(host, "SO-2001", 10022);
        next(BlankActivity.class);
        tapAfterReading(next(SaleServiceAgreementActivity.class), "agreement/SO-2001.pdf", "我已知晓并确认该协议内容");
        tapAfterReading(next(RiskRevealReadActivity.class), "risk/SO-2001.pdf", "进入投资者声明确认");
        RiskRevealSignActivity risk = next(RiskRevealSignActivity.class);
        // The confirm button becomes usable only after every line has been slid across.
        slideEveryLine(risk);
        click(risk.findViewById(R.id.BtnSure));
        signOnPanel();
        // supplement (the agreement is not asked again)
        TtdSignEngine.signOrder(host, "SO-2001", 11001);
        next(BlankActivity.class);
        tapAfterReading(next(SupplementPreviewActivity.class), "supplement/SO-2001-1.pdf", "签署");
        signOnPanel();
        // visit confirmation: every question must be answered
        TtdSignEngine.signOrder(host, "SO-2001", 10027);
        next(BlankActivity.class);
        OrderVisitComfirmActivity visit = next(OrderVisitComfirmActivity.class);
        ListView questions = visit.findViewById(R.id.MyListView);
        idleUntil(() -> questions.getAdapter() != null);
        // Committing with questions unanswered only shows a toast.
        visit.findViewById(R.id.BtnCommit).performClick();
        assertEquals("未填完选项", ShadowToast.getTextOfLatestToast());
        ListAdapter answers = questions.getAdapter();
        // getView with no recycled view returns each question's row, whether or not the ListView
        // has laid it out.
        for (int i = 0; i < answers.getCount(); i++) {
            answers.getView(i, null, questions).findViewById(R.id.BtnYes).performClick();
        }
        visit.findViewById(R.id.BtnCommit).performClick();
        signOnPanel();
        // the order has moved on: a stale status is reported with what is signed for it
        TtdSignEngine.signOrder(host, "SO-2001", 11001);
        next(BlankActivity.class);
        idleUntil(() -> events.size() == 4);
        // Each success pairs the requested status with the order's next one: 10022→11001,
        // 11001→10027, 10027→10007; the stale 11001 request then reports 10007.
        assertEquals(List.of("signSuccess 10022 11001 [risk/SO-2001.pdf]", "signSuccess 11001 10027 [supplement/SO-2001-1.pdf]",
                "signSuccess 10027 10007 [visit/SO-2001.pdf]", "orderStatusNoMatch 10007 [supplement/SO-2001-1.pdf]"), events);
        assertNotNull(ESign.SIGNATURES.get("SO-2001:10027"));
    }

    @Test
    public void signOrderWithFinancial() {
        TtdSignEngine.signOrderWithFinancial(host, "SO-2003", "李四", "110101199001011234");
        next(BlankActivity.class);
        tapAfterReading(next(RiskRevealSignFinancialActivity.class), "risk/SO-2003.pdf", "签署");
        signOnPanel();
        idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("signSuccess 10024 10022 [risk/SO-2003.pdf]"), events);
        // The financial person's name is cleared once the flow ends.
        assertNull(Base.financialName);
    }

    @Test
    public void signVisitFile() {
        TtdSignEngine.signVisitFile(host, "V-SO-2001", "U-1001");
        next(BlankActivity.class);
        OrderVisitComfirmActivity visit = next(OrderVisitComfirmActivity.class);
        ListView questions = visit.findViewById(R.id.MyListView);
        idleUntil(() -> questions.getAdapter() != null);
        for (int i = 0; i < questions.getAdapter().getCount(); i++) {
            questions.getAdapter().getView(i, null, questions).findViewById(R.id.BtnNo).performClick();
        }
        visit.findViewById(R.id.BtnCommit).performClick();
        signOnPanel();
        idleUntil(() -> !events.isEmpty());
        // A visit file has no file id, so the success line carries its object key.
        assertEquals(List.of("signFileSuccess visit/SO-2001.pdf"), events);
        assertNotNull(ESign.SIGNATURES.get("V-SO-2001:visit"));
    }

    @Test
    public void previewFileAndOrderFiles() {
        TtdSignEngine.previewFile(host, "ttd-sign", "files/F-3001.pdf", "申请表", "我已阅读");
        next(BlankActivity.class);
        PreviewActivity preview = next(PreviewActivity.class);
        assertNotNull(find(preview.getWindow().getDecorView(), "申请表"));
        tapAfterReading(preview, "files/F-3001.pdf", "我已阅读");
        assertEquals(List.of("previewEnd"), events);

        TtdSignEngine.previewOrderFiles(host, "SO-2004", 10003);
        next(BlankActivity.class);
        FilePreviewActivity files = next(FilePreviewActivity.class);
        WebView web = files.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(Uri.encode(OSS + "risk/SO-2004.pdf")));
        // The third tab switches the viewer from the risk file to the contract.
        files.findViewById(R.id.rb_three).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(Uri.encode(OSS + "contract/SO-2004.pdf")));
        tap(files, "返回");
        assertEquals(List.of("previewEnd", "onBack"), events);
    }

    @Test
    public void errorsAndBackReachTheListener() {
        TtdSignEngine.previewFile(host, "ttd-sign", "files/none.pdf", null, null);
        next(BlankActivity.class);
        idleUntil(() -> events.size() == 1);
        TtdSignEngine.signOrder(host, "SO-404", 10003);
        next(BlankActivity.class);
        idleUntil(() -> events.size() == 2);
        TtdSignEngine.signOrder(host, "SO-2005", 10007);
        next(BlankActivity.class);
        idleUntil(() -> events.size() == 3);
        // Marking the investor as already signed makes the next investor signing report an error.
        ESign.FILES.get("F-2003").put("investorState", "1");
        TtdSignEngine.signFileForInvestor(host, "F-2003", "U-1001");
        next(BlankActivity.class);
        idleUntil(() -> events.size() == 4);
        TtdSignEngine.signVisitFile(host, "V-404", "U-1001");
        next(BlankActivity.class);
        OrderVisitComfirmActivity visit = next(OrderVisitComfirmActivity.class);
        idleUntil(() -> events.size() == 5);
        // A missing visit document closes the visit screen as well as reporting the error.
        assertTrue(visit.isFinishing());
        TtdSignEngine.signOrder(host, "SO-2002", 10003);
        BlankActivity blank = next(BlankActivity.class);
        // Back on the blank screen is reported as onBack.
        blank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("onError 1 文件不存在", "onError 2 订单数据异常", "onError 3 订单状态异常", "onError 1 投资者已签署",
                "onError 1 回访确认书不存在", "onBack"), events);
    }

    @Test
    public void answersAreDecryptedAndErrorsReported() {
        List<String> got = new ArrayList<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onNext(Object data) {
                // The decrypted answer's signatureImage is a JSON string with bucket, object key
                // and full URL.
                got.add("next " + ((Map<?, ?>) data).get("signatureImage"));
            }

            @Override
            public void onError(String err) {
                got.add("error " + err);
            }
        };
        IBaseLoadingDialogView screen = new IBaseLoadingDialogView() {
            public void showLoadingDialog(String msg) {
            }

            public void loadingDialogDismiss() {
            }

            public void showMsg(String msg) {
                got.add("shown " + msg);
            }
        };
        HttpMethod.getUserConifg(null, "U-1001", callback);
        idleUntil(() -> got.size() == 1);
        HttpMethod.getUserConifg(null, "U-404", callback);
        idleUntil(() -> got.size() == 2);
        // With a screen, the message goes to showMsg and the callback's onError gets an empty
        // string, which makes two entries.
        HttpMethod.getUserConifg(screen, "U-404", callback);
        idleUntil(() -> got.size() == 4);
        // an app the service does not know gets no token
        TtdSignEngine.init("unknown-app", listener);
        HttpMethod.getUserConifg(null, "U-1001", callback);
        idleUntil(() -> got.size() == 5);
        assertEquals(List.of("next {\"bucketName\":\"ttd-sign\",\"objectKey\":\"seal/U-1001.png\",\"url\":\"" + OSS + "seal/U-1001.png\"}",
                "error 用户不存在", "shown 用户不存在", "error ", "error token错误，请检查授权"), got);
    }

    // ---- the screens as a person and the web pages would drive them ----

    /** The screen the SDK started next (checked against cls), created and shown. */
    private <T extends Activity> T next(Class<T> cls) {
        // SDK calls start activities asynchronously, so this waits for one before taking it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Finished screens are destroyed first, so their lifecycle runs before the new one starts.
        reap();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() creates, starts, resumes and shows the screen; idle then runs what it posted.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    /** Destroys the screens that finished, as the system does. */
    private void reap() {
        // The iterator is needed so entries can be removed while iterating.
        for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> c = i.next();
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** The PDF page shows objectKey, reports it loaded; then the bottom button is tapped. */
    private void tapAfterReading(Activity screen, String objectKey, String button) {
        WebView web = findView(screen, WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(VIEWER + Uri.encode(OSS + objectKey)));
        // The bottom button stays disabled until the page calls setBtnEnable through js_interface.
        assertTrue(!find(screen.getWindow().getDecorView(), button).isEnabled());
        ((BaseContractPreviewActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("js_interface")).setBtnEnable();
        tap(screen, button);
    }

    /** Drags each line of the risk disclosure across, as the reader confirms it. */
    private void slideEveryLine(RiskRevealSignActivity risk) {
        RecyclerView lines = risk.findViewById(R.id.recyclerView);
        int width = risk.getWindowManager().getDefaultDisplay().getWidth();
        for (int i = 0; i < lines.getAdapter().getItemCount(); i++) {
            // Scrolling and idling first make the row's view holder exist before it is looked up.
            lines.scrollToPosition(i);
            idle();
            View cover = lines.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ViewCover);
            long t = SystemClock.uptimeMillis();
            // A down at x 0 and an up at the display width, with the same event time, form one
            // full-width slide across the cover.
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, width, 0, 0));
            idle();
        }
    }

    /** The signature page: loaded (URL checked), ready, signed on; the confirm dialog accepted. */
    private void signOnPanel() {
        ContractWebviewPanelActivity panel = next(ContractWebviewPanelActivity.class);
        ((ActivityController<?>) screens.get(screens.size() - 1)).windowFocusChanged(true);
        BridgeWebView web = panel.findViewById(R.id.webView);
        assertEquals("http://panel.signsdk.example:13860/signature", shadowOf(web).getLastLoadedUrl());
        BridgeWebView.NativeSide page = (BridgeWebView.NativeSide) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        // The page announces it is ready before submit is tapped.
        page.send("readySignature", "", null);
        idle();
        tap(panel, "提交");
        // Submitting calls into the page with a URL that carries a callbackId; the answer must
        // quote that id.
        Matcher m = Pattern.compile("\"callbackId\":\"(\\w+)\"").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(m.find());
        page.response(m.group(1), "{\"isSign\":true,\"png\":\"" + PNG + "\"}");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(panel::isFinishing);
        idle();
        reap();
    }

    private static void tap(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        click(v);
    }

    private static void click(View v) {
        assertTrue(v + " enabled", v.isEnabled());
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // Depth-first; returns the first shown TextView whose whole text equals text, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T findView(Activity screen, Class<T> type) {
        // Breadth-first over a growing list; fails the test when no view of the type exists.
        List<View> all = new ArrayList<>(List.of(screen.getWindow().getDecorView()));
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
                all.add(((ViewGroup) v).getChildAt(j));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String keys(List<ResultInfo> list) {
        List<String> keys = new ArrayList<>();
        // A null list is logged as "[]".
        for (ResultInfo r : list == null ? new ArrayList<ResultInfo>() : list) {
            keys.add(r.getObjectKey());
        }
        return keys.toString();
    }

    private static void idle() {
        // Moves the main looper's clock 50 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper (its clock moving on) until done holds: the stand-in answers on other threads. */
    private void idleUntil(BooleanSupplier done) {
        // The limit is 20 s of wall-clock time, and the failure message shows the events so far.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out, events " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives other threads time to answer between looper rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Drives the demo account's asset screens from the mine tab: the totals per currency and the eye
 * toggle, the per-currency list and asset detail, profit allotments, redemption orders, emailed
 * reports, the fiscal-residency gate and the redemption form. @Before logs in first. Activities
 * are built with start(), which also calls Session.settle. An intent that a tap started is taken
 * from the shadow activity and passed to the next start() call. text() flattens a view tree into
 * pipe-separated strings that the assertions search. Web screens are checked through the WebView
 * that web() finds: its loaded URL and its JSBridge object.
 */
package com.dormenia.jptz.transaction;

import static com.dormenia.jptz.order.OrderDetailTest.web;

import static com.dormenia.jptz.bank.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.Session;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CertType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.ResidentStatus;
import com.dormenia.jptz.helper.CrsHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.common.Constants;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.orhanobut.hawk.Hawk;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendAssets;

/** The demo account's seeded orders: CNY 1,000,000 + 3,000,000, USD 200,000 paid; no fund holdings. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /**
     * Every test starts from the demo login, so the holdings shown are the seeded orders named in
     * the class comment.
     */
    @Before
    public void demo() throws InterruptedException {
        Session.login("13800000001", "demo12345");
    }

    /**
     * Runs the activity through setup, then calls Session.settle before returning it, so callers
     * read views only after that settling.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Session.settle();
        return a;
    }

    /** All the text a view shows, rows of lists included. */
    static String text(View v) {
        // A RecyclerView creates its rows only after it is measured and laid out. The 1080 by 4000
        // box bounds how many rows exist, so rows beyond that height are missing from the text.
        if (v instanceof RecyclerView) {
            v.measure(0, 0);
            v.layout(0, 0, 1080, 4000);
        }
        // Only TextViews that are shown add text, each followed by "|". A label in a GONE parent
        // adds nothing. For example, two visible labels "A" and "B" give "A|B|".
        StringBuilder b = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        // Children are visited depth first in child order, so the text follows the order of the
        // layout.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * The bundle under EXTRA_BUNDLE carries TARGET=assets. The tests rely on this landing on the
     * tab whose views they look up.
     */
    static MainActivity mineTab() throws InterruptedException {
        Bundle target = new Bundle();
        target.putString(Constants.TARGET, "assets");
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Constants.EXTRA_BUNDLE, target));
    }

    @Test
    public void job55_totalAssetsWithTheEyeToggle() throws Exception {
        MainActivity main = mineTab();
        TextView pub = main.findViewById(R.id.tv_public_asset);
        // Rows arrive after setup returns, so the test waits for the USD row before reading.
        await(() -> text(main.findViewById(R.id.recycler_view)).contains("美元资产"));
        // With no fund holdings, the public total is 0.00. The private rows sum the orders:
        // 1,000,000 + 3,000,000 = 4,000,000.00 in CNY, and 200,000.00 in USD.
        assertEquals("0.00元", pub.getText().toString());
        String rows = text(main.findViewById(R.id.recycler_view));
        assertTrue(rows, rows.contains("人民币资产|4,000,000.00¥") && rows.contains("美元资产|200,000.00$"));

        // Closing the eye masks the total and stores the closed state in Hawk, under a key
        // suffixed with the current user id.
        main.findViewById(R.id.if_eye).performClick();
        assertEquals("******", pub.getText().toString());
        assertTrue(Hawk.get("isAssetEyeClosed" + Hawk.get("userId"), false));
        // A second tap reopens the eye, leaving the state as it was found.
        main.findViewById(R.id.if_eye).performClick();
    }

    @Test
    public void job56_57_privateAssetsByCurrencyThenTheAssetDetail() throws Exception {
        MainActivity main = mineTab();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        await(() -> text(list).contains("美元资产"));
        // Position 1 is the USD row, after CNY at 0. Its tap starts PrivateAssetActivity, whose
        // intent is handed to start().
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PrivateAssetActivity usd = start(PrivateAssetActivity.class, shadowOf(main).getNextStartedActivity());
        String rows = text(usd.findViewById(R.id.recycler_view));
        // Only the USD holding is listed. The CNY product's name is absent, which shows the list
        // is filtered by the tapped currency.
        assertTrue(rows, rows.contains("海外美元债精选|200,000.00") && !rows.contains("稳健"));

        ((RecyclerView) usd.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AssetDetailActivity detail = start(AssetDetailActivity.class, shadowOf(usd).getNextStartedActivity());
        // The detail loads the versioned H5 page for group g501 on the report tab.
        assertEquals("https://h5.assets.example/2.32.0/index.html#/assets/g501?tabIndex=report",
                shadowOf(web(detail.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void job58_transactionDetailShowsInvestMoreForAProductOnSale() throws Exception {
        // Opened directly. projectId 101 and tabIndex order must both appear in the loaded URL.
        TransactionDetailActivity detail = start(TransactionDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TransactionDetailActivity.class).putExtra("projectId", 101L).putExtra("tabIndex", "order"));
        WebView web = web(detail.getWindow().getDecorView());
        assertEquals("https://h5.example/2.32.0/index.html#/trades/101?tabIndex=order", shadowOf(web).getLastLoadedUrl());
        // JSBridge is the name the page's script calls. The test calls its methods directly, as
        // the page would.
        AndroidInterface bridge = (AndroidInterface) shadowOf(web).getJavascriptInterface("JSBridge");
        // statusVal 2 with raiseStatus and appVisible set to true describes a product still on
        // sale, which must make the purchase button visible.
        bridge.showPurchaseButton("{\"name\":\"稳健收益一号\",\"statusVal\":2,\"raiseStatus\":true,\"appVisible\":true}");
        // Bridge calls take effect only once the main looper runs, so it is idled before each
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_purchase).getVisibility());
        // openOrderDetail must start OrderDetailActivity with the id in the long extra orderId.
        bridge.openOrderDetail(9001L);
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(9001L, order.getLongExtra("orderId", 0));
    }

    @Test
    public void job59_60_profitAllotmentsAndRedemptionOrdersFromTheMineTab() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_earnings).performClick();
        ProfitAllotListActivity allots = start(ProfitAllotListActivity.class, shadowOf(main).getNextStartedActivity());
        String rows = text(allots.findViewById(R.id.recyclerView));
        // startsWith pins the first two rows and their order, each row giving name, amount and
        // date.
        assertTrue(rows, rows.startsWith("稳健收益一号|30,000.00元|分配日期 2024-12-15|海外美元债精选|4,000.00元|分配日期 2024-09-30|"));
        ((RecyclerView) allots.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping row 1 starts the transaction detail for its project, 501, on the incomeDetails
        // tab.
        Intent detail = shadowOf(allots).getNextStartedActivity();
        assertEquals(501L, detail.getLongExtra("projectId", 0));
        assertEquals("incomeDetails", detail.getStringExtra("tabIndex"));

        // Drained so this tap does not fall in the same looper turn as the previous one (see
        // submit()).
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_redemption_order).performClick();
        RedemptionListActivity redemptions = start(RedemptionListActivity.class, shadowOf(main).getNextStartedActivity());
        rows = text(redemptions.findViewById(R.id.redemption_list_recycler_view));
        assertTrue(rows, rows.contains("成长股权基金") && rows.contains("2024-10-08 10:00:00"));
    }

    @Test
    public void job61_reportsSentByEmail() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_cx_report).performClick();
        SurvivingReportActivity reports = start(SurvivingReportActivity.class, shadowOf(main).getNextStartedActivity());
        WebView web = web(reports.getWindow().getDecorView());
        // The reports page loads from its own host, with a path ending in the notices route.
        assertEquals("https://reports.example/2.32.0/index.html#/notices/", shadowOf(web).getLastLoadedUrl());
        assertEquals("邮箱格式不正确", sendReport(web, "me@example"));
        assertEquals("发送成功", sendReport(web, "me@example.com"));
        // The backend's last recorded mail holds the address and the report list taken from the
        // link's list parameter.
        assertEquals(Map.of("email", "me@example.com", "announcements", "{\"r1\":\"2024年报.pdf\"}"),
                BackendAssets.MAILS.get(BackendAssets.MAILS.size() - 1));
    }

    /** The page's jpcf link, the address typed into the dialog, confirm: the toast shown. */
    private static String sendReport(WebView web, String email) throws InterruptedException {
        // The list parameter is URI-encoded JSON that maps a report id to a file name.
        Uri link = Uri.parse("jpcf://app/reportToEmail?list=" + Uri.encode("{\"r1\":\"2024年报.pdf\"}"));
        // The client receives the link as if the page had navigated to it. It must open the email
        // dialog in response.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_email)).setText(email);
        // Reset so that the await below sees only the toast this confirm produces.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_confirm).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void job63_crsGatePassesConfirmedAndStopsPendingAfterTheDeadline() throws Exception {
        // In this test's expectations, the gate reports a pass through onCancel: the confirmed
        // round must add an entry and the pending round must not.
        List<String> passed = new ArrayList<>();
        AlertDialogUtils.AlertDialogListener trade = new AlertDialogUtils.AlertDialogListener() {
            public void onConfirm(Object o) { }
            public void onCancel(Object o) { passed.add("on"); }
        };
        User user = UserHelper.getUser();
        // The user is set up once. Only the fiscal residency status changes between rounds.
        user.setCerts(List.of(new Certificate(CertType.ID_CARD.getValue(), "110101199001011234", null, null, null)));
        user.setIdentifyType(IdentifyType.INDIVIDUAL.getValue());
        for (ResidentStatus status : new ResidentStatus[] {ResidentStatus.CONFIRMED, ResidentStatus.PENDING_REVIEW}) {
            // The status is stored by its ordinal, so reordering ResidentStatus would change what
            // is saved.
            user.setFiscalResidentStatus(status.ordinal());
            // Saved before the screen starts, so the check reads this round's status.
            UserHelper.saveUser(user);
            AssetDetailActivity screen = start(AssetDetailActivity.class, new Intent().putExtra(AssetDetailActivity.GROUP_ID, "g501"));
            CrsHelper.getNowTime(screen, trade);
            // The check answers later. For CONFIRMED, the wait ends when onCancel fires. For
            // PENDING_REVIEW, it ends when a dialog with the time hint appears.
            await(() -> status == ResidentStatus.CONFIRMED ? !passed.isEmpty() : ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_hint) != null);
            if (status == ResidentStatus.PENDING_REVIEW) {
                assertEquals(screen.getString(R.string.crs_check_pending),
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
                // Confirming the pending dialog closes the screen instead of going on to the
                // trade.
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
                assertTrue(screen.isFinishing());
            }
        }
        // Exactly one pass across both rounds, from the confirmed one.
        assertEquals(List.of("on"), passed);
    }

    /** The form for the demo's holding of 成长股权基金 (300万 shares). */
    static RedemptionActivity redemption() throws Exception {
        // Order 9002 under project 201 holds 300万 shares, so the share field starts at 300.
        return start(RedemptionActivity.class, new Intent(RuntimeEnvironment.getApplication(), RedemptionActivity.class)
                .putExtra("projectId", 201L).putExtra("orderId", 9002L).putExtra("name", "成长股权基金"));
    }

    /** The signed form picked as a photo. */
    static void addPhoto(RedemptionActivity form) throws Exception {
        // Cleared on every call, because the cache is static and outlives the application
        // Robolectric builds for each test.
        Field cache = FileProvider.class.getDeclaredField("sCache"); // roots cached from an earlier test's files dir
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        form.findViewById(R.id.fl_add).performClick();
        File png = new File(form.getCacheDir(), "form.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40 by 30 PNG, so decoding the returned image succeeds.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker intent that the add tap started with RESULT_OK and the file URI, as a
        // gallery pick would.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** What submitting shows: the dialog's message or else the toast. */
    static String submit(RedemptionActivity form) throws InterruptedException {
        // Both are reset so the wait sees only what this submit shows. The toast is read first, so
        // a toast wins if both appear.
        ShadowToast.reset();
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idle(); // one tap per looper turn
        form.findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void job62_redemptionOfPartOfAHoldingWithTheSignedForm() throws Exception {
        RedemptionActivity form = redemption();
        TextView share = form.findViewById(R.id.et_share);
        // The field is prefilled with the whole holding, 300, and the title asks for the signed
        // form.
        assertEquals("300|请上传签字的赎回申请书", share.getText() + "|" + ((TextView) form.findViewById(R.id.tv_image_title)).getText());
        // Submit stays disabled until a photo is added.
        assertTrue(!form.findViewById(R.id.btn_submit).isEnabled());
        addPhoto(form);
        share.setText("120");
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("赎回申请已提交", submit(form));
        String rows = text(start(RedemptionListActivity.class, new Intent()).findViewById(R.id.redemption_list_recycler_view));
        // The new redemption is listed as 120万份, matching the 120 typed into the field.
        assertTrue(rows, rows.contains("成长股权基金|") && rows.contains("|120万份|"));
    }

    /** No more than held: 301 of 300万 is refused; all of it is taken. */
    @Test
    public void redemptionBeyondTheHoldingIsRefused() throws Exception {
        RedemptionActivity form = redemption();
        addPhoto(form);
        ((TextView) form.findViewById(R.id.et_share)).setText("301");
        // 301 is more than the 300 held.
        assertEquals("赎回份额须大于0且不超过持有份额", submit(form));
        ((TextView) form.findViewById(R.id.et_share)).setText("300.5"); // a share with decimals reaches the server
        // 300.5 is also above 300 and gets the same message.
        assertEquals("赎回份额须大于0且不超过持有份额", submit(form));
        // Redeem-all fills the field with the full holding, which is accepted.
        form.findViewById(R.id.tv_redemption_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("赎回申请已提交", submit(form));
    }

    @Test
    public void theEyeStateIsKeptPerUser() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.if_eye).performClick();
        assertEquals("******", ((TextView) main.findViewById(R.id.tv_public_asset)).getText().toString());
        // Switches to another account. Because the Hawk key includes the user id, the eye closed
        // by the demo user must not mask this user's total.
        Session.newUser();
        TextView pub = mineTab().findViewById(R.id.tv_public_asset);
        // Waits for the fresh tab to show its number. A new user's total is 0.00.
        await(() -> pub.getText().toString().startsWith("0.00"));
        assertEquals("0.00元", pub.getText().toString());
    }
}

/*
 * Drives public-fund trading end to end under Robolectric: online and transfer subscriptions,
 * refusals, amount limits, the trade-password dialog, cancelling orders in transit, holdings,
 * redemption, records and a fixed-investment plan. Before each test a user logs in, a card is
 * added and Funds.open is called with it, and the card's id is kept in card for the screens and
 * API calls that need one. Screens are chained by starting the intent the previous one started,
 * and card choice is answered by hand through receiveResult. Backend state is checked directly
 * through Api.getDefault() and Funds.call.
 */
package com.dormenia.jptz.publicoffering;

import static com.dormenia.jptz.publicoffering.Funds.texts;
import static com.dormenia.jptz.publicoffering.Funds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.AddNewBankAccountActivity;
import com.dormenia.jptz.publicoffering.account.ChangeTransactionPwdActivity1;
import com.dormenia.jptz.publicoffering.asset.PublicAssetDetailActivity;
import com.dormenia.jptz.publicoffering.asset.PublicOfferingAssetActivity;
import com.dormenia.jptz.publicoffering.asset.PublicOnRouteActivity;
import com.dormenia.jptz.publicoffering.asset.TransactionRecordActivity;
import com.dormenia.jptz.publicoffering.asset.MutualFundAssetDetailActivity;
import com.dormenia.jptz.publicoffering.transaction.ApplyMutualFundActivity;
import com.dormenia.jptz.publicoffering.transaction.MutualFundSuccessActivity;
import com.dormenia.jptz.bean.puboffered.PublicAsset;
import com.dormenia.jptz.bean.puboffered.PublicSubscriptionBody;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionErrorActivity;
import com.google.gson.Gson;
import com.dormenia.jptz.publicoffering.transaction.PublicRedemptionActivity;
import com.dormenia.jptz.publicoffering.transaction.PublicRedemptionSuccessActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionOfflineSuccessActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionSuccessActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicTradeTest {
    /**
     * Fund data in the form the trade screens take as "fundJsonStr", with unquoted names and
     * single quotes. The tests' limits match its fields: the 100.00 minimum in
     * amountLimitsAndCardLimit and the 50,000.00 maximum in the fixed plan.
     */
    static final String FUND = "{fundcode:'000101',fundname:'恒远稳健债券A',fundtype:'1',tano:'98',fixedinveststate:'01',"
            + "subscriptionstatus:'01',first_per_min_22:'100',first_per_max_22:'1000000',per_min_39:'100',per_max_39:'50000'}";

    /** The fund account's card: a 招商银行 card of the bank-card area. */
    private static long card;

    @Before
    public void login() throws Exception {
        Funds.login();
        // Reassigned in every @Before, so each test works with the card added for it.
        card = Funds.card("招商银行", "6225880000001234").getBankCardId();
        Funds.open(card);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(Funds.SCREEN, type)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a) {
        // The screen's inline amount error, read as plain text.
        return ((TextView) a.findViewById(R.id.tv_error)).getText().toString();
    }

    /** Types the trade password into the dialog the screen shows on submit. */
    private static void password(FragmentActivity a, String pw) throws InterruptedException {
        // The password dialog is a DialogFragment tagged "dialog". No confirm tap follows the
        // typing; callers go straight to waiting for the started screen, toast or dialog the entry
        // produces.
        until(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) d.getDialog().findViewById(R.id.password_view)).setText(pw);
    }

    private static Intent next(Activity a) throws InterruptedException {
        // peek leaves the intent queued, so the following get returns the same one and consumes
        // it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Subscribes {@code amount} of fund 000101 with the account's card, online or by transfer. */
    private static Intent subscribe(String amount, boolean online) throws InterruptedException {
        return subscribe(amount, online, card);
    }

    /**
     * Starts the purchase with risk matching already passed and answers the card picker with the
     * given card, a 20000 trade limit and isPublic set to online. It then types the amount and
     * password. The flag picks the path: job103 gets the online success screen for true and the
     * transfer one for false.
     */
    private static Intent subscribe(String amount, boolean online, long card) throws InterruptedException {
        SubscriptionActivity buy = start(SubscriptionActivity.class, new Intent().putExtra("fundJsonStr", FUND).putExtra("isRiskMatching", true));
        Funds.click(buy.findViewById(R.id.rl_add_account));
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("bank", "招商银行").putExtra("bankCardId", card).putExtra("tradeLimit", 20000L).putExtra("isPublic", online));
        // Clears the picker launch, so next(buy) returns what submitting starts.
        shadowOf(buy).clearNextStartedActivities();
        type(buy, R.id.et_amount, amount);
        Funds.click(buy.findViewById(R.id.btn_submit));
        password(buy, "135790");
        return next(buy);
    }

    @Test
    public void job103_subscribeOnlineAndByTransfer() throws InterruptedException {
        // 5000 online succeeds, and the result screen shows the amount with a thousands separator
        // and two decimals, "5,000.00". Its right button opens the fund by code.
        Intent ok = subscribe("5000", true);
        assertEquals(SubscriptionSuccessActivity.class.getName(), ok.getComponent().getClassName());
        Activity result = start(SubscriptionSuccessActivity.class, ok);
        assertTrue(texts(result.getWindow().getDecorView()).contains("申购金额：5,000.00元"));
        Funds.click(result.findViewById(R.id.btn_right));
        assertEquals("000101", shadowOf(result).getNextStartedActivity().getStringExtra("fundCode"));
        // 30000 is over the card's 20000 limit, yet by transfer it succeeds and then shows on the
        // in-transit screen as 30,000.00.
        assertEquals(SubscriptionOfflineSuccessActivity.class.getName(), subscribe("30000", false).getComponent().getClassName());
        PublicOnRouteActivity route = start(PublicOnRouteActivity.class, new Intent());
        until(() -> texts(route.getWindow().getDecorView()).contains("30,000.00"));
    }

    @Test
    public void job111_refusedPurchaseShowsTheReason() throws InterruptedException {
        // Card id 8 instead of the account's card draws a refusal. The error screen shows "this
        // bank card is not enabled for fund trading", and its left button returns to the fund
        // home.
        Intent refused = subscribe("5000", true, 8L);
        assertEquals(SubscriptionErrorActivity.class.getName(), refused.getComponent().getClassName());
        Activity error = start(SubscriptionErrorActivity.class, refused);
        assertTrue(texts(error.getWindow().getDecorView()).contains("该银行卡未开通基金交易"));
        Funds.click(error.findViewById(R.id.btn_left));
        assertEquals(PublicHomeActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedFundAndUsedTicketAreRefused() throws InterruptedException {
        // Gson's fromJson parses leniently, so the same relaxed JSON works here. Fund 000401 is
        // paused, and the same ticket is sent twice: the first reply is the paused-fund refusal
        // and the second says password verification has expired, so even a refused order spends
        // the ticket.
        PublicSubscriptionBody body = new Gson().fromJson("{amount:500,fundCode:'000401',bankCardId:" + card + ",applyType:'1'}", PublicSubscriptionBody.class);
        String ticket = Funds.ticket();
        assertEquals("该基金暂停申购", Funds.call(Api.getDefault().publicSubscription(body, ticket)));
        assertEquals("交易密码验证已失效，请重新输入", Funds.call(Api.getDefault().publicSubscription(body, ticket)));
    }

    @Test
    public void amountLimitsAndCardLimit() {
        SubscriptionActivity buy = start(SubscriptionActivity.class, new Intent().putExtra("fundJsonStr", FUND));
        Funds.click(buy.findViewById(R.id.rl_add_account));
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("bank", "招商银行").putExtra("bankCardId", card).putExtra("tradeLimit", 20000L).putExtra("isPublic", true));
        // 50 is below the 100.00 minimum; 30000 is above the 20000 trade limit returned with the
        // card, which also disables submit.
        type(buy, R.id.et_amount, "50");
        assertEquals("最低买入100.00元", error(buy));
        type(buy, R.id.et_amount, "30000");
        assertEquals("支付金额不能超过银行支付限额，请使用转账支付", error(buy));
        assertFalse(buy.findViewById(R.id.btn_submit).isEnabled());
        // Ticking transfer lifts the card limit: once 30000 is typed again, the error is gone and
        // submit is enabled.
        Funds.click(buy.findViewById(R.id.checkbox_transfer));
        type(buy, R.id.et_amount, "30000");
        assertEquals(View.GONE, buy.findViewById(R.id.tv_error).getVisibility());
        assertTrue(buy.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void job102_wrongPasswordShowsTheReasonAndForgotLeadsToPhoneCheck() throws InterruptedException {
        // Without a card or the risk flag, the wrong password 000000 gives "trade password wrong".
        // Reopening the dialog and tapping forgot-password leads to the phone-check screen.
        SubscriptionActivity buy = start(SubscriptionActivity.class, new Intent().putExtra("fundJsonStr", FUND));
        Funds.click(buy.findViewById(R.id.btn_submit));
        password(buy, "000000");
        until(() -> Funds.shows("交易密码错误"));
        assertTrue(Funds.shows("交易密码错误"));
        Funds.click(buy.findViewById(R.id.btn_submit));
        until(() -> buy.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Funds.click(((DialogFragment) buy.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.tv_forget_password));
        Intent forgot = shadowOf(buy).getNextStartedActivity();
        assertEquals(ChangeTransactionPwdActivity1.class.getName(), forgot.getComponent().getClassName());
    }

    @Test
    public void job107_cancelATransferOrder() throws InterruptedException {
        subscribe("30000", false);
        cancelInTransit();
        // After cancelling the transfer order, the first page of in-transit orders is empty.
        assertTrue(((com.dormenia.jptz.bean.puboffered.PublicOnRouteResult) Funds.call(Api.getDefault().publicOnRoute(1))).getResultset().isEmpty());
    }

    /** Job 107 on redemptions: a part and then all the shares, each cancelled in transit, leave the holding as it was. */
    @Test
    public void job107_cancelledRedemptionsLeaveSharesValueAndIncome() throws InterruptedException {
        subscribe("2345.60", true);
        // Same 1.6 s pause as job108 takes after a purchase, here before the baseline holding is
        // read.
        Thread.sleep(1600);
        String before = holding();
        for (String shares : new String[]{"700", "1900.04"}) {
            PublicAssetDetailActivity detail = start(PublicAssetDetailActivity.class, new Intent().putExtra("fundCode", "000101"));
            // The redeem button exists only once the detail has loaded.
            until(() -> detail.findViewById(R.id.btn_redemption) != null);
            Funds.click(detail.findViewById(R.id.btn_redemption));
            PublicRedemptionActivity redeem = start(PublicRedemptionActivity.class, shadowOf(detail).getNextStartedActivity());
            type(redeem, R.id.et_redemption, shares);
            Funds.click(redeem.findViewById(R.id.btn_submit));
            password(redeem, "135790");
            assertEquals(PublicRedemptionSuccessActivity.class.getName(), next(redeem).getComponent().getClassName());
            cancelInTransit();
            assertEquals(before, holding());
        }
    }

    /** Cancels the order in transit on the on-route screen ("撤单", trade password) and waits for "撤单成功". */
    private static void cancelInTransit() throws InterruptedException {
        PublicOnRouteActivity route = start(PublicOnRouteActivity.class, new Intent());
        until(() -> route.findViewById(R.id.tv_action) != null);
        // Clears earlier toasts so a "cancelled" toast from a previous call cannot end this wait.
        ShadowToast.reset();
        Funds.click(route.findViewById(R.id.tv_action));
        password(route, "135790");
        until(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The fund's shares, value and income to date as the holdings and the fund detail read them. */
    private static String holding() throws InterruptedException {
        Gson gson = new Gson();
        // Both replies are serialized and concatenated, so a single string comparison covers both
        // the totals and the fund's detail.
        return gson.toJson(Funds.call(Api.getDefault().getPublicTotalAsset(1))) + gson.toJson(Funds.call(Api.getDefault().getPublicAssetDetail("000101")));
    }

    /** Job 108, 109, 106, 110: assets after an online purchase is confirmed, its detail, a redemption, the records. */
    @Test
    public void job108_109_106_110_assetsHoldingRedeemRecords() throws InterruptedException {
        subscribe("1234.50", true);
        Thread.sleep(1600);
        // The public part of the total asset equals the purchase as the string "1234.50"; on
        // screen it shows as "1,234.50".
        assertEquals("1234.50", ((com.dormenia.jptz.bean.transaction.TotalAsset) Funds.call(Api.getDefault().getTotalAsset())).getPublicAmount());
        PublicOfferingAssetActivity assets = start(PublicOfferingAssetActivity.class, new Intent());
        until(() -> texts(assets.getWindow().getDecorView()).contains("恒远稳健债券A"));
        assertEquals("1,234.50", ((TextView) assets.findViewById(R.id.tv_total_asset)).getText().toString());
        PublicAssetDetailActivity detail = start(PublicAssetDetailActivity.class, new Intent().putExtra("fundCode", "000101"));
        // The detail lists the holding as 1,000.00 shares and the account's card with its last
        // four digits.
        until(() -> texts(detail.getWindow().getDecorView()).contains("1,000.00份"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("招商银行 (1234)"));
        // The card's self link ends in the id the edit screen expects as "mongoBankCardId"; a link
        // ending "/abc" gives "abc".
        String self = Api.getDefault().getBankCards(0).toBlocking().first().getBankCards().stream()
                .filter(c -> c.getBankCardId() == card).findFirst().get().getSelf();
        AddNewBankAccountActivity edit = start(AddNewBankAccountActivity.class, new Intent().putExtra("isEdit", true)
                .putExtra("bankCardId", card).putExtra("mongoBankCardId", self.substring(self.lastIndexOf('/') + 1)));
        shadowOf(edit).clickMenuItem(R.id.item_right);
        // The toast is reset before confirming deletion, so the wait below sees only the reply to
        // it. The refusal says the card still has fund shares or a plan.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该银行卡尚有基金份额或定投计划，暂不能删除", ShadowToast.getTextOfLatestToast()); // the holding's card stays
        Funds.click(detail.findViewById(R.id.btn_redemption));
        // Redeeming first goes to the fund-file step, whose intent names the redemption screen as
        // "destination"; the test starts that screen directly with the same intent.
        Intent file = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublicRedemptionActivity.class.getCanonicalName(), file.getStringExtra("destination"));
        PublicRedemptionActivity redeem = start(PublicRedemptionActivity.class, file);
        assertTrue(texts(redeem.getWindow().getDecorView()).contains("招商银行 (1234)"));
        type(redeem, R.id.et_redemption, "."); // a lone point is no amount
        assertTrue(!redeem.findViewById(R.id.btn_submit).isEnabled());
        type(redeem, R.id.et_redemption, "2000");
        // 2000 is more than the 1,000 shares held, so the field is rewritten to the holding,
        // "1000.0".
        assertEquals("1000.0", ((TextView) redeem.findViewById(R.id.et_redemption)).getText().toString());
        // Clears earlier starts, so next(redeem) returns only the screen the submit opens.
        shadowOf(redeem).clearNextStartedActivities();
        type(redeem, R.id.et_redemption, "1000");
        Funds.click(redeem.findViewById(R.id.btn_submit));
        password(redeem, "135790");
        assertEquals(PublicRedemptionSuccessActivity.class.getName(), next(redeem).getComponent().getClassName());
        Thread.sleep(1600);
        TransactionRecordActivity records = start(TransactionRecordActivity.class, new Intent());
        // After the pause, the records list both the redemption and the subscription.
        until(() -> texts(records.getWindow().getDecorView()).contains("赎回"));
        assertTrue(texts(records.getWindow().getDecorView()).contains("申购"));
        // Redeeming all 1000 shares leaves no fund in the holdings.
        assertTrue(((PublicAsset) Funds.call(Api.getDefault().getPublicTotalAsset(1))).getFundAssets().isEmpty()); // redeemed in full
    }

    /** Job 104, 105: a monthly plan on the 28th, then stopped from its detail. */
    @Test
    public void job104_105_fixedPlanAndStop() throws InterruptedException {
        // The plan screen takes the same fund data and card answer as a purchase, with risk
        // matching already passed.
        ApplyMutualFundActivity plan = start(ApplyMutualFundActivity.class, new Intent().putExtra("fundJsonStr", FUND).putExtra("isRiskMatching", true));
        Funds.click(plan.findViewById(R.id.rl_add_account));
        shadowOf(plan).receiveResult(shadowOf(plan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("bank", "招商银行").putExtra("bankCardId", card).putExtra("tradeLimit", 20000L).putExtra("isPublic", true));
        shadowOf(plan).clearNextStartedActivities();
        type(plan, R.id.et_amount, "."); // a lone point is no amount
        assertTrue(!plan.findViewById(R.id.btn_submit).isEnabled());
        type(plan, R.id.et_amount, "60000");
        // 60000 is over the 50,000.00 maximum.
        assertEquals("最高买入50,000.00元", error(plan));
        type(plan, R.id.et_amount, "500");
        Funds.click(plan.findViewById(R.id.btn_submit));
        password(plan, "135790");
        Intent done = next(plan);
        assertEquals(MutualFundSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getStringExtra("firstInvestDate").matches("\\d{6}01"));
        PublicOfferingAssetActivity assets = start(PublicOfferingAssetActivity.class, new Intent());
        ((android.support.v4.view.ViewPager) assets.findViewById(R.id.vp)).setCurrentItem(1);
        until(() -> texts(assets.getWindow().getDecorView()).contains("500.00"));
        android.support.v4.app.Fragment plans = assets.getSupportFragmentManager().getFragments().get(1);
        ((com.dormenia.jptz.publicoffering.asset.InvestmentPlanFragment) plans).onDeatilClick(0);
        MutualFundAssetDetailActivity detail = start(MutualFundAssetDetailActivity.class, shadowOf(assets).getNextStartedActivity());
        // This screen writes the last four digits in full-width parentheses, unlike the "(1234)"
        // elsewhere.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("招商银行（1234）"));
        Funds.click(detail.findViewById(R.id.btn_stop));
        // Stopping asks for the trade password; success shows "fixed plan stopped", and afterwards
        // the first page of plans is empty.
        password(detail, "135790");
        until(() -> Funds.shows("终止定投成功"));
        assertTrue(Funds.shows("终止定投成功"));
        assertTrue(((com.dormenia.jptz.bean.puboffered.FixedPlan) Funds.call(com.dormenia.jptz.http.Api.getDefault().getFixedPlan(1))).getResultset().isEmpty());
    }
}

/*
 * Exercises the fund-account screens under Robolectric: opening the fund account with a bank card
 * and an SMS code, setting and changing the trade password, and picking the card to buy with. Each
 * test starts after Funds.login(), builds activities through start, and drives them by typing into
 * fields and clicking views. It then reads the intents they start or the results they set, and
 * replays those intents into the next screen. Asynchronous replies are awaited with until, which
 * polls values the stub backend classes BackendFunds, Backend and ImageCaptcha expose, such as the
 * codes they issued.
 */
package com.dormenia.jptz.publicoffering;

import static com.dormenia.jptz.publicoffering.Funds.dialog;
import static com.dormenia.jptz.publicoffering.Funds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.MyBankCardActivity;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.helper.ImageVerifyHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.publicoffering.account.ChangeTransactionPwdActivity1;
import com.dormenia.jptz.publicoffering.account.OpenAccountActivity;
import com.dormenia.jptz.publicoffering.account.PublicBankCertifiedActivity;
import com.dormenia.jptz.publicoffering.account.PublicChooseBankCardActivity;
import com.dormenia.jptz.publicoffering.account.TransactionPwdActivity;
import com.dormenia.jptz.publicoffering.transaction.ApplyMutualFundActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionActivity;
import com.dormenia.jptz.setting.SettingActivity;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.Backend;
import stubs.server.BackendFunds;
import stubs.server.ImageCaptcha;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {
    /**
     * Canonical name of the account-opening screen. The screens it opens receive it as their
     * "addBankFrom" or "setPasswordFrom" extra, and job101 passes it so the password screen
     * behaves as if reached from account opening.
     */
    private static final String FROM_OPEN = OpenAccountActivity.class.getCanonicalName();

    @Before
    public void login() throws Exception {
        Funds.login();
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so its views and
     * listeners exist on return. setClass overwrites any component already in the intent with
     * type, so an intent captured from another screen's startActivity can be replayed here with
     * its extras intact; Funds.SCREEN only supplies the package context.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(Funds.SCREEN, type)).setup().get();
    }

    /** Picks card 7 on the card screen the account screen opens. */
    private static void chooseCard(OpenAccountActivity open) {
        // The card row starts the picker for a result, and the reply is delivered by hand: card id
        // 7 with isPublic true, under the bank name the card field then shows.
        Funds.click(open.findViewById(R.id.ll_bank));
        Intent choose = shadowOf(open).getNextStartedActivityForResult().intent;
        assertEquals(FROM_OPEN, choose.getStringExtra("addBankFrom"));
        shadowOf(open).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("bank", "招商银行").putExtra("bankCardId", 7L).putExtra("isPublic", true));
        // Drops the picker launch from the recorded starts, so a later getNextStartedActivity sees
        // only what the screen starts after this.
        shadowOf(open).clearNextStartedActivities();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens the account screen as a purchase reaches it ("openAccountFrom" = "subscription_btn")
     * and checks that the user's name and ID number are prefilled. It then fills address, card and
     * phone and requests the bank's SMS code, returning once BackendFunds holds a code for
     * Funds.phone so callers can read and type it.
     */
    private static OpenAccountActivity openWithCode() throws InterruptedException {
        OpenAccountActivity open = start(OpenAccountActivity.class, new Intent().putExtra("openAccountFrom", "subscription_btn"));
        assertEquals("张三", ((TextView) open.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("110101199001011234", ((TextView) open.findViewById(R.id.tv_number)).getText().toString());
        type(open, R.id.tv_address, "北京市东城区一号");
        chooseCard(open);
        assertEquals("招商银行", ((TextView) open.findViewById(R.id.et_bank_number)).getText().toString());
        type(open, R.id.et_bank_phone, Funds.phone);
        Funds.click(open.findViewById(R.id.tv_get_verify_code));
        until(() -> BackendFunds.bankCode(Funds.phone) != null);
        return open;
    }

    /**
     * Typing the issued code enables submit. Submitting opens the account and starts the
     * phone-check password screen, passing on both the password origin and the original
     * "subscription_btn" origin. Back does not finish that screen, and the user is already marked
     * as opened with the typed address saved.
     */
    @Test
    public void job98_openAccountThenSetPassword() throws InterruptedException {
        OpenAccountActivity open = openWithCode();
        type(open, R.id.et_verify_code, BackendFunds.bankCode(Funds.phone));
        assertTrue(open.findViewById(R.id.btn).isEnabled());
        Funds.click(open.findViewById(R.id.btn));
        // The submit reply is asynchronous, so the test polls with peek, which leaves the intent
        // queued for getNextStartedActivity.
        until(() -> shadowOf(open).peekNextStartedActivity() != null);
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(ChangeTransactionPwdActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(FROM_OPEN, next.getStringExtra("setPasswordFrom"));
        assertEquals("subscription_btn", next.getStringExtra("openAccountFrom"));
        ChangeTransactionPwdActivity1 check = start(ChangeTransactionPwdActivity1.class, next);
        check.onBackPressed();
        assertFalse(check.isFinishing());
        assertTrue(UserHelper.getUser().isPubOpened());
        assertEquals("北京市东城区一号", UserHelper.getUser().getAddress());
    }

    /**
     * Choosing a card again after a code was typed shows the modified-card error, empties the code
     * field and disables submit, so a new code must be requested.
     */
    @Test
    public void changingTheCardAfterTheCodeAsksForANewOne() throws InterruptedException {
        OpenAccountActivity open = openWithCode();
        type(open, R.id.et_verify_code, "000000");
        chooseCard(open);
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_modified_error).getVisibility());
        assertEquals("", ((TextView) open.findViewById(R.id.et_verify_code)).getText().toString());
        assertFalse(open.findViewById(R.id.btn).isEnabled());
    }

    @Test
    public void wrongBankCodeIsRefused() throws InterruptedException {
        OpenAccountActivity open = openWithCode();
        String code = BackendFunds.bankCode(Funds.phone);
        // The typed code always differs from the issued one: if the server issued 000000 the test
        // types 000001, otherwise 000000.
        type(open, R.id.et_verify_code, code.equals("000000") ? "000001" : "000000");
        Funds.click(open.findViewById(R.id.btn));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast reads "code wrong or expired", and the account stays unopened.
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.getUser().isPubOpened());
    }

    @Test
    public void job101_setPasswordAfterOpeningFromTheCardScreen() throws Exception {
        Funds.open(7, false);
        // The password screen is entered as if from the card list ("openAccountFrom" = "my_bank")
        // after account opening.
        TransactionPwdActivity pwd = start(TransactionPwdActivity.class, new Intent()
                .putExtra("openAccountFrom", "my_bank").putExtra("setPasswordFrom", FROM_OPEN));
        type(pwd, R.id.et_password, "135790");
        type(pwd, R.id.et_password_repeat, "135791");
        // Moving focus onto the repeat field and back off it triggers the comparison: 135790
        // against 135791 shows the mismatch error and keeps submit disabled.
        pwd.findViewById(R.id.et_password_repeat).requestFocus();
        pwd.findViewById(R.id.et_password).requestFocus();
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.tv_password_error).getVisibility());
        assertFalse(pwd.findViewById(R.id.submit_btn).isEnabled());
        type(pwd, R.id.et_password_repeat, "135790");
        Funds.click(pwd.findViewById(R.id.submit_btn));
        // After a matching pair, the dialog offering to continue with the bank card must appear,
        // and the card list is the next started screen.
        until(() -> Funds.shows(pwd.getString(R.string.open_account_continue_bank)));
        assertTrue(dialog(R.id.btn_confirm).contains(pwd.getString(R.string.open_account_continue_bank)));
        ComponentName cards = shadowOf(pwd).getNextStartedActivity().getComponent();
        assertEquals(MyBankCardActivity.class.getName(), cards.getClassName());
        // the card list the user opened the account from comes back instead of a second one above the opening forms
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, pwd.getPackageManager().getActivityInfo(cards, 0).launchMode);
        assertTrue(Funds.ticket().length() > 0);
    }

    @Test
    public void job100_verifyPhoneThenChangePassword() throws InterruptedException {
        // The check screen shows the account's phone read-only, an image captcha guards the SMS
        // request, and the SMS code unlocks the new-password screen.
        Funds.open(7);
        SettingActivity setting = start(SettingActivity.class, new Intent());
        Funds.click(setting.findViewById(R.id.ll_transaction_password));
        ChangeTransactionPwdActivity1 check = start(ChangeTransactionPwdActivity1.class, shadowOf(setting).getNextStartedActivity());
        assertEquals(Funds.phone, ((TextView) check.findViewById(R.id.et_phone)).getText().toString());
        assertFalse(check.findViewById(R.id.et_phone).isFocusable());
        // The storage permission is granted before the tap, so the captcha request runs with it
        // held.
        shadowOf(check.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Funds.click(check.findViewById(R.id.tv_get_verify_code));
        // The captcha answer is looked up under the key ImageVerifyHelper holds for the current
        // request, and the same key is read again to fill the dialog.
        until(() -> ImageCaptcha.code(ImageVerifyHelper.getRandomKey()) != null);
        android.app.Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_verify_code)).setText(ImageCaptcha.code(ImageVerifyHelper.getRandomKey()));
        Funds.click(captcha.findViewById(R.id.btn_confirm));
        // Backend keys SMS codes by a purpose prefix, here "checkPhone_", together with the phone.
        until(() -> Backend.smsCode("checkPhone_", Funds.phone) != null);
        type(check, R.id.et_verify_code, Backend.smsCode("checkPhone_", Funds.phone));
        Funds.click(check.findViewById(R.id.btn_submit));
        until(() -> shadowOf(check).peekNextStartedActivity() != null);
        TransactionPwdActivity pwd = start(TransactionPwdActivity.class, shadowOf(check).getNextStartedActivity());
        type(pwd, R.id.et_password, "246800");
        type(pwd, R.id.et_password_repeat, "246800");
        Funds.click(pwd.findViewById(R.id.submit_btn));
        // A successful change finishes the password screen and toasts "password changed
        // successfully".
        until(pwd::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    /** The card screen as {@code from}'s card row opens it, once its cards and the supported banks are in. */
    private static PublicChooseBankCardActivity cards(Activity from) throws InterruptedException {
        Funds.click(from.findViewById(R.id.rl_add_account));
        PublicChooseBankCardActivity choose = start(PublicChooseBankCardActivity.class, shadowOf(from).getNextStartedActivityForResult().intent);
        RecyclerView rv = choose.findViewById(R.id.recyclerView);
        // The list counts as ready only once the cards have arrived and the supported-bank list is
        // stored in Hawk under "publicSupportBank"; the fixed-investment test's single-row count
        // depends on the latter.
        until(() -> rv.getAdapter().getItemCount() > 0 && Hawk.contains("publicSupportBank"));
        // Measuring and laying out the list at 1080 by 1920 binds its view holders, which row
        // needs to find a holder by position.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return choose;
    }

    private static View row(Activity a, int position) {
        // If the position has no bound holder, this throws NullPointerException, so it is called
        // only after cards has laid the list out.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The fund account's own card shows no certification tag and is picked at once. The picker
     * finishes with a label of bank name plus the card number's last four digits, "(1234)" for a
     * number ending 1234, along with the card's id, a 20000 trade limit and isPublic true.
     */
    @Test
    public void job99_chooseTheFundAccountsCardToBuyWith() throws Exception {
        BankCardResource icbc = Funds.card("中国工商银行", "6222020200001234");
        Funds.open(icbc.getBankCardId());
        PublicChooseBankCardActivity choose = cards(start(SubscriptionActivity.class, new Intent().putExtra("fundJsonStr", PublicTradeTest.FUND)));
        assertEquals(View.GONE, row(choose, 0).findViewById(R.id.tv_certified).getVisibility());
        Funds.click(row(choose, 0));
        assertTrue(choose.isFinishing());
        Intent picked = shadowOf(choose).getResultIntent();
        assertEquals("中国工商银行 (1234)", picked.getStringExtra("bank"));
        assertEquals(icbc.getBankCardId(), picked.getLongExtra("bankCardId", 0));
        assertEquals(20000L, picked.getLongExtra("tradeLimit", 0));
        assertTrue(picked.getBooleanExtra("isPublic", false));
    }

    /**
     * Of the two cards added, only one appears in the fixed-investment list. Tapping this
     * uncertified card starts certification with the card serialized as JSON in "bankInfo", and
     * the picker stays open.
     */
    @Test
    public void fixedInvestmentListsSupportedBanksAndAnUncertifiedCardGoesToCertification() throws Exception {
        Funds.card("交通银行", "6222000000005678");
        BankCardResource icbc = Funds.card("中国工商银行", "6222020200001234");
        PublicChooseBankCardActivity choose = cards(start(ApplyMutualFundActivity.class, new Intent().putExtra("fundJsonStr", PublicTradeTest.FUND)));
        assertEquals(1, ((RecyclerView) choose.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Funds.click(row(choose, 0));
        Intent certify = shadowOf(choose).getNextStartedActivity();
        assertEquals(PublicBankCertifiedActivity.class.getName(), certify.getComponent().getClassName());
        assertEquals(icbc.getBankCardId(), new Gson().fromJson(certify.getStringExtra("bankInfo"), BankCardResource.class).getBankCardId());
        assertFalse(choose.isFinishing());
    }

    /**
     * A "setPasswordFrom" value other than the account-opening one means no phone check has been
     * passed. Submitting is then refused with the toast "please verify your phone first", and the
     * screen stays open.
     */
    @Test
    public void changingWithoutThePhoneCheckIsRefused() throws InterruptedException {
        Funds.open(7);
        TransactionPwdActivity pwd = start(TransactionPwdActivity.class, new Intent().putExtra("setPasswordFrom", "x"));
        type(pwd, R.id.et_password, "246800");
        type(pwd, R.id.et_password_repeat, "246800");
        Funds.click(pwd.findViewById(R.id.submit_btn));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());
    }
}

/*
 * Robolectric tests of online contract signing for an order, driven one screen at a time. step1
 * logs in a certified account, books an order and submits the bargain screen. step2 answers the
 * CRS supplement and the read box. step3 requests the SMS code, picks a card and submits. Each
 * step builds its screen from the intent the previous one started, read with next, and hands back
 * results with receiveResult. The last test lists the signed files, opens one and e-mails them.
 */
package com.dormenia.jptz.contract;

import static com.dormenia.jptz.reservation.Session.texts;
import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.MyBankCardActivity;
import com.dormenia.jptz.bean.contract.ContractDownloadBody;
import com.dormenia.jptz.bean.contract.SignContractInfo;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.reservation.Session;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.ui.activity.web.OrderFilesSignActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.Backend;
import stubs.server.BackendOrders;

@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    private static Intent next(Activity from, Class<?> expected) {
        // Waits for a start, consumes it, and fails the test if it targets another class.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A tap, then the main looper runs (ButterKnife drops a second tap in the same frame). */
    private static void click(android.view.View v) {
        v.performClick();
        until(() -> true);
    }

    /** Step 1 as OrderDetail's /onlineSign opens it for a fresh 100万 order of 稳健收益一号: the confirm screen's intent. */
    private static Intent step1(String phone) {
        Session.login(phone, Session.CERTIFIED);
        // The amount 1000000 is what the bargain screen shows as "100 万人民币".
        long orderId = Session.book(101, 1011, 1000000);
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("projectId", 101L).putExtra("name", "稳健收益一号").putExtra("currencyCH", "人民币");
        BargainDetermineActivity screen = Robolectric.buildActivity(BargainDetermineActivity.class, intent).setup().get();
        // Submit enables only once the screen's load has finished.
        until(() -> screen.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(texts(screen.findViewById(R.id.tv_info)).contains("100 万人民币"));
        click(screen.findViewById(R.id.btn_submit));
        return next(screen, ContractInfoConfirmActivity.class);
    }

    /** Step 2: the CRS residence answer and the read box, then the sign screen's intent. */
    private static Intent step2(Intent confirm) {
        ContractInfoConfirmActivity screen = Robolectric.buildActivity(ContractInfoConfirmActivity.class, confirm).setup().get();
        assertTrue(texts(screen.findViewById(R.id.tv_risk_level)).contains("R2"));
        click(screen.findViewById(R.id.checkbox));
        // Ticking the read box alone leaves submit disabled; the CRS answer is still required.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        click(screen.findViewById(R.id.tv_crs_confirm));
        Intent crs = next(screen, CRSSupplementActivity.class);
        CRSSupplementActivity supplement = Robolectric.buildActivity(CRSSupplementActivity.class, crs).setup().get();
        click(supplement.findViewById(R.id.checkbox_one));
        click(supplement.findViewById(R.id.btn_submit));
        // Hands the supplement's result back to the confirm screen, which then enables submit.
        shadowOf(screen).receiveResult(crs, shadowOf(supplement).getResultCode(), shadowOf(supplement).getResultIntent());
        click(screen.findViewById(R.id.btn_submit));
        return next(screen, SignContractConfirmActivity.class);
    }

    private static SignContractConfirmActivity step3(Intent sign, String phone, String code) {
        // Initialized before the sign screen is built; job49 later reads Base.APPID.
        Base.initialize(RuntimeEnvironment.getApplication()); // as the guide's initSDK (later launches: BaseApplication)
        SignContractConfirmActivity screen = Robolectric.buildActivity(SignContractConfirmActivity.class, sign).setup().get();
        click(screen.findViewById(R.id.tv_get_verify_code));
        until(() -> Backend.smsCode("onlineSign_", phone) != null);
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(code == null ? Backend.smsCode("onlineSign_", phone) : code);
        click(screen.findViewById(R.id.ll_choose_account));
        Intent bank = next(screen, MyBankCardActivity.class);
        assertTrue(bank.getBooleanExtra("isChooseAccount", false));
        // A made-up card choice, returned as the card list would return it.
        shadowOf(screen).receiveResult(bank, Activity.RESULT_OK, new Intent().putExtra("bank", "招商银行 尾号6789").putExtra("bankCardId", 9L));
        click(screen.findViewById(R.id.btn_submit));
        return screen;
    }

    @Test
    public void job47_contractOrdersThenConfirmInfo() {
        SignContractInfo info = (SignContractInfo) step1("13900000147").getSerializableExtra("signContractInfo");
        // The contract id the backend assigns is the order id plus 1000000.
        assertEquals(info.getOrderId() + 1000000, info.getContractId());
        assertTrue(info.getConfirmInfo().isCrsSpecialConfirm());
    }

    @Test
    public void job48_confirmationsBeforeSigning() {
        SignContractInfo info = (SignContractInfo) step2(step1("13900000148")).getSerializableExtra("signContractInfo");
        String signature = Session.GSON.toJson(info.getSignature());
        // Ticking checkbox_one in the supplement records a habitual residence but no long-term
        // residence.
        assertTrue(signature, signature.contains("\"hasHabitualResidence\":true,\"longTermResidence\":false"));
    }

    /** Code + card ⇒ prepare ⇒ the SDK's batch signing of the order's files; its batch success ⇒ download + result. */
    @Test
    public void job49_smsCodeCardAndBatchSigning() {
        Intent sign = step2(step1("13900000149"));
        long contractId = ((SignContractInfo) sign.getSerializableExtra("signContractInfo")).getContractId();
        // A wrong code "000000x" brings up a dialog and starts nothing. The dialogs are then
        // reset, so the second run starts clean.
        SignContractConfirmActivity screen = step3(sign, "13900000149", "000000x");
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
        ShadowDialog.reset();
        screen = step3(sign, "13900000149", null);
        Intent batch = next(screen, OrderFilesSignActivity.class);
        // The SDK is opened with the user number and the order's two file ids joined by a comma.
        assertEquals("U-1001", batch.getStringExtra("param_user_no"));
        assertEquals("F-2001,F-2002", batch.getStringExtra("param_file_id"));
        assertEquals("sign-app-1", Base.APPID);
        // Calls the SDK's batch-success callback by hand. This leads to the result screen and the
        // download of both files.
        Base.callBackListener.onSignBatchSuccess("U-1001", "SO-2002", "F-2001", "F-2002");
        assertTrue(next(screen, SignResultActivity.class).getBooleanExtra("isSuccess", false));
        // The download lands asynchronously, so the test waits until the backend lists two files.
        until(() -> Api.getDefault().checkContracts(contractId).toBlocking().first().getContent().size() == 2);
        assertEquals(2, Api.getDefault().checkContracts(contractId).toBlocking().first().getContent().size());
    }

    /** The signed files listed and opened as PDFs; the e-mail dialog sends them. */
    @Test
    public void job50_signedContractsAndEmail() {
        Session.login("13900000150", Session.CERTIFIED);
        // Derives the contract id the same way job47 checks it, without going through the signing
        // screens.
        long contractId = Session.book(101, 1011, 1000000) + 1000000;
        ContractDownloadBody body = new ContractDownloadBody();
        body.setContractId(String.valueOf(contractId));
        body.setFileIds(Arrays.asList("F-2001", "F-2002"));
        // The download call puts both files on the contract, so the list has something to show.
        Api.getDefault().contractDownload(body).toBlocking().first();
        SignContractListActivity screen = Robolectric.buildActivity(SignContractListActivity.class,
                new Intent().putExtra("contractId", contractId).putExtra("projectId", 101L).putExtra("name", "稳健收益一号")).setup().get();
        until(() -> texts(screen.findViewById(R.id.recycler_view)).contains("F-2002"));
        ((android.view.ViewGroup) screen.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Tapping the first row opens F-2001 as a PDF.
        assertTrue(next(screen, com.dormenia.jptz.product.PdfActivity.class).getStringExtra("url").contains("F-2001"));
        shadowOf(screen).clickMenuItem(R.id.menu_send_email);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email)).setText("me@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> !BackendOrders.emails(contractId).isEmpty());
        // The e-mail dialog sends exactly one address, as the backend records it for the contract.
        assertEquals(Arrays.asList("me@example.com"), BackendOrders.emails(contractId));
    }
}

/*
 * Robolectric tests of the bank-card screens: choosing a card for a voucher, adding a card,
 * editing and deleting one, certifying one for public funds, and two rules that refuse a submit.
 * Each test starts from Session.newUser, so every test works on its own account. Cards are seeded
 * straight through Api with addCard and read back with cards, so each check compares a screen's
 * action with what the backend then holds. start lets the looper run after setup so that loads
 * finish, and click idles the looper before each tap.
 */
package com.dormenia.jptz.bank;

import static com.dormenia.jptz.bank.Session.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.bank_card.BankCard;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.ocr.FileUtil;
import com.dormenia.jptz.order.VoucherActivity;
import com.dormenia.jptz.publicoffering.account.PublicBankCertifiedActivity;
import com.dormenia.jptz.bean.user.User;
import com.google.gson.Gson;
import java.io.FileOutputStream;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendAssets;

@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    /**
     * Uploads a one-byte PNG first, because the card request carries the uploaded image's path.
     * Every seeded card is held by "张三" at a "北京", "北京" "朝阳支行" branch.
     */
    private static BankCardResource addCard(String bank, String number) {
        String img = Api.getDefault().uploadImage(RequestBody.create(MediaType.parse("image/png"), new byte[] {1}), "")
                .toBlocking().first().getContent().getUploadFile().getPath();
        return Api.getDefault().addBankCard(new BankCard("张三", number, "北京", "北京", bank, img, "朝阳支行", null))
                .toBlocking().first();
    }

    private static List<BankCardResource> cards() {
        // A blocking read of the account's cards; tests look at the first entry.
        return Api.getDefault().getBankCards(0).toBlocking().first().getBankCards();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // Settling lets the screen's requests answer before a test looks at its views.
        Session.settle();
        return a;
    }

    private static RecyclerView.ViewHolder row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Measuring and laying out gives the RecyclerView its view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** A tap; ButterKnife takes one click per main-looper turn, so the looper runs first. */
    static void click(Object in, int id) {
        // in may be an Activity or a View, such as a list row or a popup's content view; the id is
        // looked up inside it.
        shadowOf(Looper.getMainLooper()).idle();
        (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id)).performClick();
    }

    @Test
    public void job64_chooseACardForTheVoucher() throws Exception {
        Session.newUser();
        BankCardResource card = addCard("中国工商银行", "6222020200001234");
        // With isChooseAccount set and the voucher as caller, tapping a row returns the card
        // instead of opening it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class)
                .putExtra("isChooseAccount", true).putExtra("addBankFrom", VoucherActivity.class.getCanonicalName());
        MyBankCardActivity screen = start(MyBankCardActivity.class, intent);
        row(screen, 0).itemView.performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The label is the bank name and the last four digits: "6222020200001234" gives "中国工商银行
        // (1234)".
        assertEquals("中国工商银行 (1234)", result.getStringExtra("bank"));
        assertEquals(card.getBankCardId(), result.getLongExtra("bankCardId", 0));
    }

    @Test
    public void job65_67_addACardWithTypedFieldsAndAChosenBank() throws Exception {
        Session.newUser();
        MyBankCardActivity list = start(MyBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class));
        click(list, R.id.tv_add_new_card);
        AddNewBankAccountActivity add = start(AddNewBankAccountActivity.class, shadowOf(list).getNextStartedActivity());
        // The camera writes the photo; the OCR licence stand-in refuses, so the number is typed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission is granted beforehand, so the tap goes straight to the camera. The
        // start arrives later, hence the wait.
        click(add, R.id.iv_bank_card);
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent camera = shadowOf(add).getNextStartedActivity();
        // Writes a 40x25 JPEG at the path the screen asked for, so that a photo exists when
        // RESULT_OK comes back without data.
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra("outputFilePath"))) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        ((TextView) add.findViewById(R.id.et_account)).setText("张三");
        ((TextView) add.findViewById(R.id.et_number)).setText("6222 0202 0000 5678");
        ((TextView) add.findViewById(R.id.et_branch)).setText("朝阳支行");
        click(add, R.id.ll_city);
        // Confirming the city popup as it opens gives the "北京" "北京" province and city checked at
        // the end.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.confirm_button);

        click(add, R.id.ll_bank);
        Intent chooser = shadowOf(add).getNextStartedActivity();
        ChooseBankActivity banks = start(ChooseBankActivity.class, chooser);
        ((TextView) banks.findViewById(R.id.tv_bank_name)).setText("火星银行");
        // A bank name that is not in the list is refused with a toast, and the chooser stays open.
        click(banks, R.id.tv_submit);
        assertEquals("您输入的银行卡不支持或名称有误，请从下方银行列表中选择。", ShadowToast.getTextOfLatestToast());
        assertFalse(banks.isFinishing());
        ((TextView) banks.findViewById(R.id.tv_bank_name)).setText("招商银行");
        click(banks, R.id.tv_submit);
        assertTrue(banks.isFinishing());
        // The chooser's result is handed back by hand, since Robolectric does not deliver it
        // between separately built activities.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, shadowOf(banks).getResultIntent());

        assertTrue(add.findViewById(R.id.btn_submit).isEnabled());
        click(add, R.id.btn_submit);
        await(add::isFinishing);
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        BankCardResource card = cards().get(0);
        // The spaces typed in "6222 0202 0000 5678" are gone from the saved number, and "招商银行" is
        // stored with the code "CMB".
        assertEquals("6222020200005678", card.getCardNo());
        assertEquals("CMB", card.getExchangeBankCode());
        assertEquals("北京 北京 朝阳支行", card.getProvince() + " " + card.getCity() + " " + card.getSubbranch());
    }

    @Test
    public void job66_editThenDeleteACard() throws Exception {
        Session.newUser();
        addCard("中国银行", "6217000000001111");
        MyBankCardActivity list = start(MyBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class));
        // The edit button is looked up inside the first row's item view.
        click(row(list, 0).itemView, R.id.tv_edit);
        AddNewBankAccountActivity edit = start(AddNewBankAccountActivity.class, shadowOf(list).getNextStartedActivity());
        // The edit screen opens filled with the card's bank.
        assertEquals("中国银行", ((TextView) edit.findViewById(R.id.tv_bank_name)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_branch)).setText("西单支行");
        click(edit, R.id.btn_submit);
        await(edit::isFinishing);
        assertEquals("西单支行", cards().get(0).getSubbranch());

        click(row(list, 0).itemView, R.id.tv_edit);
        edit = start(AddNewBankAccountActivity.class, shadowOf(list).getNextStartedActivity());
        // The right menu item asks for confirmation in a dialog; confirming deletes the card, and
        // the list is then empty.
        shadowOf(edit).clickMenuItem(R.id.item_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(edit::isFinishing);
        assertEquals("银行卡已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(cards().isEmpty());
    }

    @Test
    public void job68_certifyACardForPublicFunds() throws Exception {
        Session.newUser();
        addCard("中国建设银行", "6227000000002222");
        User user = UserHelper.getUser();
        user.setPubOpened(true);
        // Marks the account as opened for public funds in the stored user only, which the certify
        // flow checks.
        UserHelper.saveUser(user);
        MyBankCardActivity list = start(MyBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class));
        click(row(list, 0).itemView, R.id.tv_certified);
        PublicBankCertifiedActivity certify = start(PublicBankCertifiedActivity.class, shadowOf(list).getNextStartedActivity());
        TextView phone = certify.findViewById(R.id.et_phone);
        // For this card the phone field is editable, unlike the one in the refused-code test
        // below, which is disabled.
        assertTrue(phone.isEnabled());
        phone.setText("13912345678");
        click(certify, R.id.tv_get_verify_code);
        await(() -> BackendAssets.smsCode("13912345678") != null);
        // Settling after the code exists lets the screen handle the send response before the code
        // is typed.
        Session.settle();
        ((TextView) certify.findViewById(R.id.et_verify_code)).setText(BackendAssets.smsCode("13912345678"));
        click(certify, R.id.btn_submit);
        await(certify::isFinishing);
        // A certified card reads status 2, while the refused case below stays at 1.
        assertEquals(2, cards().get(0).getPublicStatus());
    }

    // ---- rules

    @Test
    public void anEditOverTheDailyLimitShowsTheLimitDialog() throws Exception {
        Session.newUser();
        // Seeds five cards, "6222000000001000" to "6222000000001004".
        for (int i = 0; i < 5; i++) {
            addCard("交通银行", "62220000000010" + i);
        }
        MyBankCardActivity list = start(MyBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class));
        click(row(list, 0).itemView, R.id.tv_edit);
        AddNewBankAccountActivity edit = start(AddNewBankAccountActivity.class, shadowOf(list).getNextStartedActivity());
        // Submitting the first card unchanged is refused with the limit dialog, and the edit
        // screen stays open.
        click(edit, R.id.btn_submit);
        // A dialog without tv_content does not end the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("今日提交次数已达上限，请明天再试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aCardOutsideThePublicBanksTakesTheAccountPhoneAndRefusesAWrongCode() throws Exception {
        String phone = Session.newUser();
        addCard("兴业银行", "6229000000003333");
        User user = UserHelper.getUser();
        user.setPubOpened(true);
        UserHelper.saveUser(user);
        // The certify screen is opened directly with the card as JSON under bankInfo, without
        // going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicBankCertifiedActivity.class)
                .putExtra("bankInfo", new Gson().toJson(cards().get(0)));
        PublicBankCertifiedActivity certify = start(PublicBankCertifiedActivity.class, intent);
        TextView field = certify.findViewById(R.id.et_phone);
        assertFalse(field.isEnabled());
        // The field is disabled and shows the account's masked phone, so the code goes to the
        // registered phone.
        assertEquals(user.getPhoneMask(), field.getText().toString());
        click(certify, R.id.tv_get_verify_code);
        await(() -> BackendAssets.smsCode(phone) != null);
        Session.settle();
        ((TextView) certify.findViewById(R.id.et_verify_code)).setText(BackendAssets.smsCode(phone).equals("000000") ? "111111" : "000000");
        click(certify, R.id.btn_submit);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // After the refused code, the card's public status is unchanged at 1.
        assertEquals(1, cards().get(0).getPublicStatus());
    }
}

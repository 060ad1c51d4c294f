/*
 * Walks an identified individual through the follow-up screens with Robolectric, building each
 * screen from the intent the previous one started. The path runs through personal info with an
 * address picked in AddressActivity, then the CRS resident choice, the foreign tax form and the
 * base-info answers. Because the activities are built separately, results travel between them by
 * hand through receiveResult. Assertions read the intents' extras and what the server returns
 * through Api once Investor.idle has waited for the saves.
 */
package com.dormenia.jptz.identification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.crs.IsoAddressModel;
import com.dormenia.jptz.bean.user.UserAdditionalInfo;
import com.dormenia.jptz.crs.AddressActivity;
import com.dormenia.jptz.bean.crs.FiscalResidentIndividual;
import com.dormenia.jptz.bean.investor.AuditBaseInfoBean;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** After an individual's identification: personal info, the address editor, the CRS declaration, the base-info answers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Before
    public void start() {
        // Every test starts from a newly signed-up user, identified by ID card as 吴九 with no
        // expiration.
        Investor.signUp();
        Investor.identify("吴九", "2016-05-01", "");
    }

    /** Types into a field as the user does: the screen reads which one has the focus. */
    private static void type(Activity a, int id, String text) {
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks a spinner entry after its first (set-up) selection has passed, as the screens expect. */
    private static void select(Activity a, int spinner, int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The address editor: China (code 156) through the province/city wheel, else typed in. */
    private static Activity address(Intent sent, int country, String detail) throws Exception {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, sent).setup().get();
        // The nation spinner is filled after the screen starts, so selecting waits for its
        // adapter.
        Investor.idle(() -> ((Spinner) a.findViewById(R.id.spinner_nation)).getAdapter() != null);
        // A spinner reports only a change of position, so it is first moved to 1 and then to the
        // wanted country. For country 0 that makes two changes (1, then 0), and for 3 it is 1 then
        // 3; for 1 the second call changes nothing and the first change stands.
        select(a, R.id.spinner_nation, 1);
        select(a, R.id.spinner_nation, country);
        if (country == 0) {
            // Sets the province and city as the wheel's callback does, with an empty third part
            // that the personal screen later leaves out of the joined address.
            a.onAddressChange("上海市", "上海市", "");
            // The Chinese detail goes in its own field, apart from the abroad fields typed in the
            // other branch.
            type(a, R.id.et_address_china, detail);
        } else {
            type(a, R.id.et_province, "Greater London");
            type(a, R.id.et_city, "London");
            type(a, R.id.et_address, detail);
        }
        // Returns without waiting, so the caller reads either the result or, for a detail that is
        // too short, the toast.
        Investor.tap(a.findViewById(R.id.btn_submit));
        return a;
    }

    /** Job 74's screen as AuthenticationCenter opens it for an ID-card holder, filled in; returns what it starts. */
    private Intent personal() throws Exception {
        Activity a = Robolectric.buildActivity(IdentificationPersonalActivity.class,
                new Intent().putExtra("isNationSelectable", false)).setup().get();
        // Waits for the profession list before choosing position 2, which the job 74 test expects
        // as 自由职业者 (freelancer).
        Investor.idle(() -> ((Spinner) a.findViewById(R.id.spinner_profession)).getAdapter() != null);
        select(a, R.id.spinner_profession, 2);
        Investor.tap(a.findViewById(R.id.ll_address));
        // Keeps the editor request so its result can be delivered against it; the plain started
        // entry of the same start is then drained, so after submit getNextStartedActivity returns
        // the CRS screen.
        Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        Activity editor = address(sent, 0, "徐汇区漕溪北路1号");
        shadowOf(a).receiveResult(sent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Country, province, city and detail are joined by single spaces, and the empty third part
        // from onAddressChange adds nothing, giving 中国 上海市 上海市 徐汇区漕溪北路1号.
        assertEquals("中国 上海市 上海市 徐汇区漕溪北路1号", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
        Investor.tap(a.findViewById(R.id.btn_submit));
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent chinaOnly(Intent sent) throws Exception {
        // radioButton_one is the choice that the job 76 test expects to lead to the base-info
        // answers with resident type 0.
        return crs(sent, R.id.radioButton_one);
    }

    /** Job 76's screen: the resident choice, announcement ticked; returns what it starts. */
    private Intent crs(Intent sent, int choice) throws Exception {
        Activity a = Robolectric.buildActivity(CRSChooseActivity.class, sent).setup().get();
        // The condition never holds, so the screen gets the full idle to load before the taps.
        Investor.idle(() -> false);
        Investor.tap(a.findViewById(choice));
        // The announcement box must be ticked before submit goes on.
        Investor.tap(a.findViewById(R.id.checkbox));
        Investor.tap(a.findViewById(R.id.btn_submit));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void job74_personalInfoCarriedToTheCrsDeclaration() throws Exception {
        Intent crs = personal();
        assertEquals(CRSChooseActivity.class.getName(), crs.getComponent().getClassName());
        // The CRS screen learns which screen opened it through that screen's canonical name.
        assertEquals(IdentificationPersonalActivity.class.getCanonicalName(), crs.getStringExtra("startFrom"));
        UserAdditionalInfo info = (UserAdditionalInfo) crs.getSerializableExtra("UserAdditionalInfo");
        assertEquals("自由职业者", info.getOccupation());
        // 156 is the code the China entry of the address editor yields, carried on as the
        // permanent country.
        assertEquals("156", info.getPermanentCountry());
    }

    @Test
    public void job75_abroadAddressAndTheTwoCharacterRule() throws Exception {
        // Nation position 3 with a one-character detail: the editor toasts that the detail needs
        // at least two characters and stays open.
        Activity a = address(new Intent(), 3, "X");
        assertEquals("详细地址最少输入两个字", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A longer detail passes, and the result carries an IsoAddressModel under isoAddress with
        // nation code 826 and the typed city.
        type(a, R.id.et_address, "10 Downing Street");
        Investor.tap(a.findViewById(R.id.btn_submit));
        IsoAddressModel iso = (IsoAddressModel) shadowOf(a).getResultIntent().getSerializableExtra("isoAddress");
        assertEquals("826", iso.getNationCode());
        assertEquals("London", iso.getCity());
    }

    @Test
    public void job76_chinaOnlyFromThePersonalFlowGoesToTheBaseInfoAnswers() throws Exception {
        Intent next = chinaOnly(personal());
        assertEquals(CompleteInvestorInfoActivity.class.getName(), next.getComponent().getClassName());
        // The China-only choice passes the declaration on inside UserAdditionalInfo, with resident
        // type 0.
        assertEquals(0, ((UserAdditionalInfo) next.getSerializableExtra("UserAdditionalInfo")).getFiscalResidentRequest().getFiscalResident().getResidentType());
    }

    /** Opens the address editor from a row of a screen and hands back what it returns. */
    private static void addressFrom(Activity a, int row) throws Exception {
        Investor.tap(a.findViewById(row));
        Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
        // Drains the plain started entry of the same start, so later reads see the screen's next
        // start.
        shadowOf(a).getNextStartedActivity();
        Activity editor = address(sent, 0, "徐汇区漕溪北路1号");
        shadowOf(a).receiveResult(sent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void job77_foreignTaxRowsSubmittedWithTheAnswers() throws Exception {
        // radioButton_two opens the foreign tax form instead of going straight to the answers.
        Intent write = crs(personal(), R.id.radioButton_two);
        assertEquals(CRSWriteActivity.class.getName(), write.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(CRSWriteActivity.class, write).setup().get();
        type(a, R.id.et_last_name, "Wu");
        type(a, R.id.et_first_name, "Jiu");
        ((TextView) a.findViewById(R.id.et_birth)).setText("1980-01-01");
        // The current address and the birth address are both chosen as China through the editor.
        addressFrom(a, R.id.ll_now_address_one);
        addressFrom(a, R.id.ll_birth_address_one);
        // Nation position 2 is the tax residence that the saved record shows as 840; radio_yes
        // then asks for the taxpayer number.
        select(a, R.id.spinner_nation, 2);
        Investor.tap(a.findViewById(R.id.radio_yes));
        type(a, R.id.et_taxpayer_id, "123-45-6789");
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        Investor.tap(a.findViewById(R.id.btn_submit));
        answer(shadowOf(a).getNextStartedActivity());
        Investor.idle(() -> UserHelper.getUser().isHasBaseInfo());
        // Reads the saved declaration back from the server once the answers are stored.
        FiscalResidentIndividual saved = Api.getDefault().getFiscalResidents().toBlocking().first().getFiscalResidents().get(0);
        assertEquals(1, saved.getResidentType());
        assertEquals("840", saved.getTaxInfos().get(0).getResidentState());
        assertEquals("123-45-6789", saved.getTaxInfos().get(0).getTaxIdNo());
        // The editor was given 上海市, yet the English current address must hold only Latin letters
        // and spaces.
        assertTrue(saved.getCurrentAddressEn().getProvince(), saved.getCurrentAddressEn().getProvince().matches("[A-Za-z ]+"));
    }

    /** Job 78's screen: the answers that qualify (experience A, own control, own benefit), submitted. */
    private static Activity answer(Intent sent) throws Exception {
        return answer(sent, R.id.tv_option_six_no);
    }

    /**
     * dishonestRecord picks the answer to question six; the yes answer needs a memo before submit
     * is enabled.
     */
    private static Activity answer(Intent sent, int dishonestRecord) throws Exception {
        Activity a = Robolectric.buildActivity(CompleteInvestorInfoActivity.class, sent).setup().get();
        Investor.tap(a.findViewById(R.id.checkbox));
        // Ticking the box alone is not enough, since submit also waits for the answers.
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
        Investor.tap(a.findViewById(R.id.tv_option_four_no));
        Investor.tap(a.findViewById(R.id.tv_option_five_yes));
        Investor.tap(a.findViewById(dishonestRecord));
        if (dishonestRecord == R.id.tv_option_six_yes) { // a dishonest record needs its memo
            assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
            type(a, R.id.et_option_six, "已结清");
        }
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        Investor.tap(a.findViewById(R.id.btn_submit));
        return a;
    }

    @Test
    public void job78_answersSubmittedWithThePersonalInfo() throws Exception {
        answer(chinaOnly(personal()));
        // Waits until the server has stored the answers and the user reports having base info.
        Investor.idle(() -> UserHelper.getUser().isHasBaseInfo());
        assertTrue(UserHelper.getUser().isHasBaseInfo());
        assertEquals("自由职业者", UserHelper.getUser().getOccupation());
        // The stored answers carry a non-empty expiry date.
        assertTrue(UserHelper.getUser().getUserAdditionalOther().getBaseInfoExpireDate().length() > 0);
        Investor.init(); // job 74 in edit mode (CustomerInfo): the saved info shown
        // In edit mode the personal screen loads the saved address instead of showing an empty
        // form.
        TextView address = Robolectric.buildActivity(IdentificationPersonalActivity.class, new Intent().putExtra("isEditMode", true)).setup().get().findViewById(R.id.tv_address);
        Investor.idle(() -> address.length() > 0);
        assertEquals("中国 上海市 上海市 徐汇区漕溪北路1号", address.getText().toString());
    }

    @Test
    public void job83_resultShowsExpiryAndReassessesDirectly() throws Exception {
        answer(chinaOnly(personal()));
        Investor.idle(() -> UserHelper.getUser().isHasBaseInfo());
        // Reads the stored base-info audit straight from the server so it can be handed to the
        // result screen.
        AuditBaseInfoBean audit = Api.getDefault().getInvestorBaseInfo().toBlocking().first().getContent();
        Activity a = Robolectric.buildActivity(BaseInfoApplyResultActivity.class, new Intent().putExtra("baseInfoData", audit)).setup().get();
        // The screen shows only the first ten characters of the expiry, after 有效期至 (valid until).
        String expire = audit.getData().getBaseInfoExpireDate().substring(0, 10);
        assertEquals("有效期至 " + expire, ((TextView) a.findViewById(R.id.tv_base_info_expire)).getText().toString());
        Investor.tap(a.findViewById(R.id.submit));
        Intent again = shadowOf(a).getNextStartedActivity();
        // Reassessing from the result screen skips the earlier steps, as flagged by
        // isDirectBaseInfo.
        assertTrue(again.getBooleanExtra("isDirectBaseInfo", false));
        answer(again, R.id.tv_option_six_yes);
        // Waits until the server records the new answer of a dishonest record, with the memo 已结清
        // (settled).
        Investor.idle(() -> Api.getDefault().getInvestorBaseInfo().toBlocking().first().getContent().getData().isHasDishonestRecord());
        AuditBaseInfoBean now = Api.getDefault().getInvestorBaseInfo().toBlocking().first().getContent();
        // After this second submission the test expects audit status 20.
        assertEquals(20, now.getStatus());
        assertTrue(now.getData().isHasDishonestRecord());
    }
}

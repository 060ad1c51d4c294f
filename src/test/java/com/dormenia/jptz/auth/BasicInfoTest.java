/*
 * Robolectric tests of BasicInfoRegisterActivity, opened with a null basic_info extra for an
 * account that was signed up and identified before each test. Each row of the form starts a picker
 * for a result. pick captures that request and builds the picker from it, and back hands the
 * picker's result code and intent to the form as a real round trip would. fill sets education,
 * income, email and both addresses, and checks that submit enables only once the post address is
 * also set. The tests then check what the saved user holds, or which toast refuses the input.
 */
package com.dormenia.jptz.auth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.user.BasicInfo;
import com.dormenia.jptz.helper.UserHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasicInfoTest {
    private Activity form;
    /**
     * The last picker request, kept so that back can answer it with receiveResult.
     */
    private Intent sent;

    @Before
    public void start() throws Exception {
        Investor.signUp();
        Investor.identify("周八", "2016-05-01", "");
        // The cast selects the putExtra overload for BasicInfo's type, since a bare null would be
        // ambiguous.
        form = Robolectric.buildActivity(BasicInfoRegisterActivity.class, new Intent().putExtra("basic_info", (BasicInfo) null)).setup().get();
    }

    /** Clicks a row of the form, runs the screen it starts and hands its result back. */
    private Activity pick(int row, Class<? extends Activity> type) throws Exception {
        Investor.tap(form.findViewById(row));
        // Robolectric also records a start-for-result in the plain started list. Draining it on
        // the next line keeps later reads from seeing this picker.
        sent = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        return Robolectric.buildActivity(type, sent).setup().get();
    }

    private void back(Activity picker) {
        shadowOf(form).receiveResult(sent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void choose(int row, int item) throws Exception {
        Activity c = pick(row, ChooseInfoActivity.class);
        RecyclerView list = c.findViewById(R.id.edu_lv);
        // The list is measured and laid out at 1000x3000 so that view holders exist. Without a
        // layout, findViewHolderForAdapterPosition returns null, even for item 3.
        Investor.idle(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        back(c);
    }

    /** The address screen: China through the province/city wheel, else the typed province and city. */
    private void address(int row, int country, String city, String zip) throws Exception {
        Activity a = pick(row, BasicInfoAddressActivity.class);
        Investor.idle(() -> ((Spinner) a.findViewById(R.id.spinner_nation)).getAdapter() != null);
        ((Spinner) a.findViewById(R.id.spinner_nation)).setSelection(country);
        // Idling lets the spinner's selection listener run before the fields are filled. Index 0
        // then takes the wheel callback, and any other index takes typed province and city.
        shadowOf(getMainLooper()).idle();
        if (country == 0) {
            ((BasicInfoAddressActivity) a).onAddressChange("北京市", "北京市", "");
        } else {
            ((TextView) a.findViewById(R.id.et_province_abroad)).setText("California");
            ((TextView) a.findViewById(R.id.et_city_abroad)).setText(city);
        }
        ((TextView) a.findViewById(R.id.et_address)).setText("1 Main Street");
        ((TextView) a.findViewById(R.id.et_zip_code)).setText(zip);
        Investor.tap(a.findViewById(R.id.btn_submit));
        back(a);
    }

    private void fill(String email, String zip) throws Exception {
        // Education item 3 is what job81 reads back as "本科"; income takes item 1.
        choose(R.id.tv_education, 3);
        choose(R.id.tv_annual_income, 1);
        ((TextView) form.findViewById(R.id.et_email)).setText(email);
        address(R.id.tv_certificate_address, 0, "", zip);
        // With only the certificate address set, submit stays disabled.
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
        // Country index 2 with San Jose is what job81 reads back as the mailing country "美国".
        address(R.id.tv_post_address, 2, "San Jose", "95101");
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        Investor.tap(form.findViewById(R.id.btn_submit));
    }

    @Test
    public void job81_individualBasicInfoSavedThenClosed() throws Exception {
        fill("zhou@example.com", "100000");
        // Saving is asynchronous; the form finishes only after the save succeeds.
        Investor.idle(form::isFinishing);
        assertTrue(form.isFinishing());
        BasicInfo saved = UserHelper.getUser().getBasicInfo();
        assertEquals("本科", saved.getEducation());
        assertEquals("北京市", saved.getCertAddress().getCity());
        assertEquals("美国", saved.getEmailingAddress().getCountry());
    }

    @Test
    public void badEmailOrChinesePostCodeIsRefusedWithAToast() throws Exception {
        // "zhou@" fails the email check, so the submit ends in a toast and not in a save.
        fill("zhou@", "100000");
        Investor.idle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_email)).setText("zhou@example.com");
        // A 4-digit certificate zip is refused even though the email is now valid.
        address(R.id.tv_certificate_address, 0, "", "1000");
        Investor.tap(form.findViewById(R.id.btn_submit));
        // The wait matches the exact text, because the earlier email toast would otherwise already
        // satisfy a non-null check.
        Investor.idle(() -> "证件地址邮编须为6位数字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("证件地址邮编须为6位数字", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}

/*
 * Drives the company identification screen with Robolectric after a fresh sign-up. identify()
 * attaches a generated JPEG as the certificate photo, types a company name and a social credit
 * code, submits, and idles until an inline error or a review dialog appears. The tests then check
 * three things: the review outcome across Investor.init(), the inline format error, and the
 * basic-info form, whose postal address comes back from a separately built address screen.
 */
package com.dormenia.jptz.identification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Spinner;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.BasicInfoAddressActivity;
import com.dormenia.jptz.auth.BasicInfoRegisterCompanyActivity;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.ImagePicker;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Before
    public void start() {
        Investor.signUp();
        // The photo tap leads to the camera, so the permission is granted before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    /** Job 72's screen, social credit code mode: a photo of the certificate taken, name and number typed, submitted. */
    private Activity identify(String code) throws Exception {
        Activity a = Robolectric.buildActivity(IdentificationCompanyActivity.class).setup().get();
        a.findViewById(R.id.iv_social).performClick();
        // Runs the click's posted work so that the picker start is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        // The picker's intent is kept so that the result can be delivered against that same
        // request.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The screen reads the picture from ImagePicker's temp file, so a small 40x30 JPEG is
        // written there before the OK result arrives, and the result intent itself stays empty.
        try (FileOutputStream out = new FileOutputStream(ImagePicker.getTempFile(a))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent());
        ((TextView) a.findViewById(R.id.et_name)).setText("某某投资有限公司");
        ((TextView) a.findViewById(R.id.et_number)).setText(code);
        Investor.tap(a.findViewById(R.id.btn_submit));
        // Stops idling once tv_error holds text or a dialog mentioning 审核 (review) is up, so the
        // success test and the malformed-code test can share this helper.
        Investor.idle(() -> ((TextView) a.findViewById(R.id.tv_error)).length() > 0
                || Investor.dialogShowing() && Investor.dialog().contains("审核"));
        return a;
    }

    @Test
    public void job72_companyCertificatePendingThenReviewed() throws Exception {
        // An 18-character code in the expected format, so the dialog reports it as submitted for
        // review (已提交审核).
        Activity a = identify("91310000MA1FL0AB3X");
        assertTrue(Investor.dialog().contains("已提交审核"));
        // Right after submitting, the user holds certificate type 2; once Investor.init() reloads
        // it, the test expects certificate type 1 and identify type 2.
        assertEquals(2, UserHelper.getUser().getCertificateType());
        Investor.init();
        assertEquals(1, UserHelper.getUser().getCertificateType());
        assertEquals(2, UserHelper.getUser().getIdentifyType());
    }

    @Test
    public void malformedSocialCreditCodeIsShownOnTop() throws Exception {
        // Five digits fail the format check, and the screen reports this in tv_error rather than
        // in a dialog.
        Activity a = identify("12345");
        assertEquals("统一社会信用代码格式不正确", ((TextView) a.findViewById(R.id.tv_error)).getText().toString());
    }

    @Test
    public void job82_companyBasicInfoNeedsOnlyEmailAndPostalAddress() throws Exception {
        identify("91310000MA1FL0AC5K");
        // Reloads the user so the basic-info form sees the identified company.
        Investor.init();
        Activity form = Robolectric.buildActivity(BasicInfoRegisterCompanyActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_email)).setText("ir@example.com");
        Investor.tap(form.findViewById(R.id.tv_post_address));
        // The address screen is built separately from the intent the form sent, so its result is
        // later handed back by hand.
        Intent sent = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity address = Robolectric.buildActivity(BasicInfoAddressActivity.class, sent).setup().get();
        // Waits until the nation spinner has its adapter before choosing from it.
        Investor.idle(() -> ((Spinner) address.findViewById(R.id.spinner_nation)).getAdapter() != null);
        // The 100 ms idles around the selection let the spinner's set-up selection and the
        // change's own handling run in turn; position 1 is the nation the final assertion expects
        // as 中国香港 (Hong Kong, China).
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) address.findViewById(R.id.spinner_nation)).setSelection(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int id : new int[] {R.id.et_province_abroad, R.id.et_city_abroad, R.id.et_address, R.id.et_zip_code}) {
            ((TextView) address.findViewById(id)).setText("Central 1");
        }
        Investor.tap(address.findViewById(R.id.btn_submit));
        // Robolectric does not route results between activities built apart, so the address
        // screen's result code and intent are passed to the form directly.
        shadowOf(form).receiveResult(sent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        Investor.tap(form.findViewById(R.id.btn_submit));
        // Waits until the form finishes, once its submit has stored the basic info.
        Investor.idle(form::isFinishing);
        assertEquals("中国香港", UserHelper.getUser().getBasicInfo().getEmailingAddress().getCountry());
    }
}

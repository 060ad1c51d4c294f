/*
 * Tests the individual identification screens with Robolectric after a fresh sign-up. photo()
 * answers each camera request with a small JPEG written to the path that request names. The tests
 * follow three paths: a refused recognition into typed details, submission and review; the status
 * screen with its masked certificate and contact number; and an expired certificate that fails
 * review and prefills the form.
 */
package com.dormenia.jptz.identification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.helper.UserHelper;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentificationTest {

    @Before
    public void start() {
        Investor.signUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    /** Takes a photo for the image view as the camera screen would: a JPEG at its outputFilePath. */
    private void photo(Activity a, int view) throws Exception {
        a.findViewById(view).performClick();
        // Runs the click's posted work so that the camera start is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // Writes the picture where the request's outputFilePath extra points, since the screen
        // reads it back from there after the OK result.
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra("outputFilePath"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A start for result is also kept in the plain started list, so it is drained here;
        // otherwise a later getNextStartedActivity would return the camera instead of the screen
        // that follows submit.
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void job71_ocrRefusedSoTypedThenUploadedAndReviewed() throws Exception {
        Activity a = Robolectric.buildActivity(IdentificationIndividualActivity.class).setup().get();
        photo(a, R.id.iv_front);
        photo(a, R.id.iv_back);
        // The condition never holds, so idling lasts as long as Investor.idle allows, giving
        // recognition of both photos time to finish and its dialog time to show.
        Investor.idle(() -> false);
        assertTrue(Investor.dialog().contains("系统识别身份证正面照不正确"));
        // Recognition refused the front photo, so nothing was filled in and the name has to be
        // typed.
        assertEquals("", ((EditText) a.findViewById(R.id.et_name)).getText().toString());

        type(a, R.id.et_name, "李四");
        type(a, R.id.et_number, "110105194912310021");
        // This number fails the format check, which shows identification_format_error at once,
        // without any submit.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_error).getVisibility());
        assertEquals(a.getString(R.string.identification_format_error), ((TextView) a.findViewById(R.id.tv_error)).getText());
        // Investor.newId() supplies a number the check accepts; its last character is needed later
        // for the mask assertion.
        String id = Investor.newId();
        type(a, R.id.et_number, id);
        type(a, R.id.tv_start, "2016-05-01");
        // With a start date but no expiration, submit stays disabled; the unexpired label as
        // expiration enables it.
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
        type(a, R.id.tv_expiration, a.getString(R.string.date_picker_unexpired));
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());

        Investor.tap(a.findViewById(R.id.btn_submit));
        Investor.idle(a::isFinishing);
        // After finishing, the screen has started the personal info screen.
        Intent personal = shadowOf(a).getNextStartedActivity();
        assertEquals(IdentificationPersonalActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals(2, UserHelper.getUser().getCertificateType());

        Investor.init();
        assertEquals(1, UserHelper.getUser().getCertificateType());
        assertEquals("李四", UserHelper.getUser().getName());
        // The mask keeps the leading character, hides the middle with asterisks and keeps
        // id.charAt(17), the 18th and last character of the number.
        assertEquals("1****************" + id.charAt(17), ((Certificate) UserHelper.getUser().getCerts().get(0)).getCertMask());
    }

    @Test
    public void job73_statusShowsNameMaskedCertAndDials400() throws Exception {
        // Identifies with an empty expiration, as with the unexpired choice above.
        Investor.identify("王五", "2016-05-01", "");
        Activity a = Robolectric.buildActivity(IdentificationInfoActivity.class).setup().get();
        // Waits until the name has loaded.
        Investor.idle(() -> ((TextView) a.findViewById(R.id.tv_name)).length() > 0);
        String shown = Investor.texts(a.findViewById(android.R.id.content));
        // Each phrase is checked with a trailing |, the separator the assertions expect between
        // the texts Investor.texts gathers: the success message, the name, and the start of the
        // masked number.
        assertTrue(shown, shown.contains("恭喜您，认证成功|") && shown.contains("王五|") && shown.contains("1****************"));
        Investor.tap(a.findViewById(R.id.tv_contact));
        // One second of idling lets the contact tap reach the dial start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("tel:400-000-0000", String.valueOf(shadowOf(a).getNextStartedActivity().getData()));
    }

    @Test
    public void expiredCertificateFailsReviewAndPrefillsTheForm() throws Exception {
        // An expiration in the past makes the review leave certificate type 3.
        Investor.identify("赵六", "2005-01-01", "2015-01-01");
        assertEquals(3, UserHelper.getUser().getCertificateType());
        Activity a = Robolectric.buildActivity(IdentificationIndividualActivity.class).setup().get();
        Investor.idle(() -> ((TextView) a.findViewById(R.id.tv_error)).length() > 0);
        // The screen loads the refusal, 证件已过期，请上传有效证件 (certificate expired, please upload a valid
        // one), and prefills the earlier name.
        assertEquals("证件已过期，请上传有效证件", ((TextView) a.findViewById(R.id.tv_error)).getText().toString());
        assertEquals("赵六", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
    }
}

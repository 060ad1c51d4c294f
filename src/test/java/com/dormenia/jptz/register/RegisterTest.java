/*
 * Tests registration and password reset on the shared register screen, which Login opens from its
 * register link or its forgot-password link. The helpers chain together. fromLogin opens the
 * screen, and captcha enters a phone and taps get-code to open the image-captcha dialog. confirm
 * enters a code, and fill runs the whole path up to a sent SMS code and a typed password. Codes
 * are read back from the stub server, so tests can type right or wrong values.
 */
package com.dormenia.jptz.register;

import static com.dormenia.jptz.login.Screens.next;
import static com.dormenia.jptz.login.Screens.open;
import static com.dormenia.jptz.login.Screens.type;
import static com.dormenia.jptz.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.identifier.Customer;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.common.enums.GestureEntryType;
import com.dormenia.jptz.gesturelock.GestureLockActivity;
import com.dormenia.jptz.helper.ImageVerifyHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.login.LoginActivity;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.Backend;
import stubs.server.ImageCaptcha;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** The register screen as Login's link opens it (register or forgot password). */
    private RegisterActivity fromLogin(int link) {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(link).performClick();
        // The started intent is passed on so the screen knows which link opened it.
        return open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** Taps "get code" and reads the captcha picture the dialog loaded; null if no dialog opened. */
    private Dialog captcha(RegisterActivity a, String phone) throws InterruptedException {
        type(a, R.id.et_phone, phone);
        // Keeping the previous dialog lets a click that opens none be told apart from an older
        // dialog still reported as the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tv_get_verify_code).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == before) {
            return null;
        }
        if (d != null) {
            // Waits until the stub server holds a code for the helper's random key, so the
            // dialog's picture request has reached it.
            waitFor(() -> ImageCaptcha.code(ImageVerifyHelper.getRandomKey()) != null);
        }
        return d;
    }

    private void confirm(Dialog d, String code) {
        ((EditText) d.findViewById(R.id.et_verify_code)).setText(code);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /** Gets the SMS code through the captcha and fills in the form. */
    private void fill(RegisterActivity a, String phone, String redisKey, String password) throws InterruptedException {
        // Confirms the captcha with the correct code read back from the stub server.
        confirm(captcha(a, phone), ImageCaptcha.code(ImageVerifyHelper.getRandomKey()));
        TextView send = a.findViewById(R.id.tv_get_verify_code);
        // The text ending in " s" shows the resend countdown has begun, which needs the code to
        // have been sent; the button stays disabled while it runs.
        waitFor(() -> send.getText().toString().endsWith(" s"));
        assertFalse(send.isEnabled());
        // The SMS code is looked up by key prefix and phone, for example register_ with
        // 13800000002.
        type(a, R.id.et_verify_code, Backend.smsCode(redisKey, phone));
        type(a, R.id.et_password, password);
    }

    @Test
    public void job10_12_registerWithCaptchaAndSmsCodeThenGestureSetup() throws InterruptedException {
        RegisterActivity a = fromLogin(R.id.tv_register);
        fill(a, "13800000002", "register_", "abc12345");
        View submit = a.findViewById(R.id.btn_register);
        // Submit stays disabled until the policy checkbox is ticked.
        assertFalse(submit.isEnabled());
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        submit.performClick();
        Intent next = next(a);
        assertEquals(GestureLockActivity.class.getName(), next.getComponent().getClassName());
        // The gesture screen learns it was entered from registration through the enum's ordinal;
        // the -1 default would fail here.
        assertEquals(GestureEntryType.REGISTER.ordinal(), next.getIntExtra("entryType", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The stored customer's name comes back in masked form.
        assertEquals("王**", Hawk.<Customer>get("customer").getCustomerName());
        assertNotNull(Hawk.get("x-auth-token"));
    }

    @Test
    public void job11_resetPasswordThenLogInWithIt() throws InterruptedException {
        RegisterActivity a = fromLogin(R.id.tv_forget_password);
        // Reset mode hides the policy block, so no checkbox has to be ticked before submitting.
        assertEquals(View.GONE, a.findViewById(R.id.ll_policy).getVisibility());
        fill(a, "13700000006", "forgetPwd_", "newpass123");
        a.findViewById(R.id.btn_register).performClick();
        waitFor(a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Logs in through the API with the new password to prove the reset took effect on the
        // server.
        Token t = Api.getDefault().login("{}", new Login("13700000006", "newpass123")).toBlocking().first().getContent();
        assertFalse(t.getToken().isEmpty());
    }

    @Test
    public void wrongCaptchaShowsErrorAndSendsNoCode() throws InterruptedException {
        RegisterActivity a = fromLogin(R.id.tv_register);
        // Entering 0000 must show the error text, keep get-code enabled and leave no SMS code
        // stored for the phone.
        confirm(captcha(a, "13800000003"), "0000");
        TextView error = a.findViewById(R.id.tv_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("图形验证码错误", error.getText().toString());
        assertTrue(a.findViewById(R.id.tv_get_verify_code).isEnabled());
        assertEquals(null, Backend.smsCode("register_", "13800000003"));
    }

    @Test
    public void badPhoneOpensNoCaptcha() throws InterruptedException {
        RegisterActivity a = fromLogin(R.id.tv_register);
        // Ten digits: the phone check refuses the number with a toast before any dialog opens, so
        // captcha returns null.
        assertEquals(null, captcha(a, "1380000000"));
        assertEquals(a.getString(R.string.warning_phone_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongSmsCodeAndPasswordRules() throws InterruptedException {
        RegisterActivity a = fromLogin(R.id.tv_register);
        fill(a, "13800000004", "register_", "abc");
        // A short password leaves the warning hidden, eight letters with no digit show it, and
        // eight characters with a digit are then used.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_warning_password).getVisibility());
        type(a, R.id.et_password, "abcdefgh");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_warning_password).getVisibility());
        type(a, R.id.et_password, "abcdefg1");
        // Picks a code sure to differ from the one sent: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        type(a, R.id.et_verify_code, "000000".equals(Backend.smsCode("register_", "13800000004")) ? "111111" : "000000");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.btn_register).performClick();
        TextView error = a.findViewById(R.id.tv_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误或已失效", error.getText().toString());
    }

    @Test
    public void backWithInputAsksBeforeLeaving() {
        RegisterActivity a = fromLogin(R.id.tv_register);
        type(a, R.id.et_phone, "138");
        // With text in the phone field, back shows a confirmation dialog instead of finishing the
        // screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

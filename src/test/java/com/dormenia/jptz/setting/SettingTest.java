/*
 * Tests the account rows of the settings: changing the login password, changing the bound phone in
 * two steps, and sending a close-account request. The login.Screens helpers drive the screens, and
 * the stub backend supplies SMS codes and records points and comments for later checks. Results
 * are checked on screen and on the server. logsIn makes a real login call and turns an empty token
 * or any runtime failure into false. error waits until the screen either finishes or shows its
 * error line, and returns null on finish, so null means the action went through.
 */
package com.dormenia.jptz.setting;

import static com.dormenia.jptz.login.Screens.logIn;
import static com.dormenia.jptz.login.Screens.next;
import static com.dormenia.jptz.login.Screens.open;
import static com.dormenia.jptz.login.Screens.type;
import static com.dormenia.jptz.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.Backend;
import stubs.server.BackendAccount;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** The screen Setting's row opens. */
    private <T extends Activity> T row(int id, Class<T> type) throws InterruptedException {
        // The row's tap must start the target activity; next takes that started intent and open
        // builds the screen from it.
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(id).performClick();
        return open(type, next(setting));
    }

    private String error(Activity a) throws InterruptedException {
        TextView error = a.findViewById(R.id.tv_error);
        waitFor(() -> a.isFinishing() || error.getVisibility() == View.VISIBLE);
        return a.isFinishing() ? null : error.getText().toString();
    }

    private static boolean logsIn(String phone, String password) {
        try {
            // An empty token counts as a failed login, and a call that throws, such as a refused
            // password, is caught below.
            return !Api.getDefault().login("{}", new Login(phone, password)).toBlocking().first().getContent().getToken().isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void job14_changeLoginPassword() throws InterruptedException {
        logIn("13700000007", "pass12345");
        String oldToken = Hawk.get("x-auth-token");
        ChangePasswordActivity a = row(R.id.ll_change_password, ChangePasswordActivity.class);
        type(a, R.id.et_old_password, "pass12345");
        type(a, R.id.et_new_password, "changed123");
        // A confirmation one character short of the new password keeps submit disabled; typing the
        // exact match below enables it.
        type(a, R.id.et_confirm_password, "changed12");
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
        type(a, R.id.et_confirm_password, "changed123");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(null, error(a));
        // A changed password must bring a new token. On the server, the new password logs in and
        // the old one no longer does.
        assertNotEquals(oldToken, Hawk.get("x-auth-token"));
        assertTrue(logsIn("13700000007", "changed123"));
        assertFalse(logsIn("13700000007", "pass12345"));
    }

    @Test
    public void wrongOldPasswordShowsOnTop() throws InterruptedException {
        logIn("13800000001", "demo12345");
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        type(a, R.id.et_old_password, "notmine12");
        type(a, R.id.et_new_password, "changed123");
        type(a, R.id.et_confirm_password, "changed123");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("原密码错误", error(a));
    }

    @Test
    public void job15_changeBoundPhoneInTwoSteps() throws InterruptedException {
        logIn("13700000008", "pass12345");
        ChangeBindingPhoneActivity1 one = row(R.id.ll_binding, ChangeBindingPhoneActivity1.class);
        one.findViewById(R.id.tv_get_verify_code).performClick();
        // The code is sent asynchronously, so the test waits until the stub holds one under the
        // "beforeModifyPhone_" prefix.
        waitFor(() -> Backend.smsCode("beforeModifyPhone_", "13700000008") != null);
        type(one, R.id.et_verify_code, Backend.smsCode("beforeModifyPhone_", "13700000008"));
        one.findViewById(R.id.btn_submit).performClick();
        // Step two must be the activity that step one's submit started, not a screen opened on its
        // own.
        ChangeBindingPhoneActivity2 two = open(ChangeBindingPhoneActivity2.class, next(one));
        type(two, R.id.et_phone, "13700000018");
        two.findViewById(R.id.tv_get_verify_code).performClick();
        waitFor(() -> Backend.smsCode("modifyPhone_", "13700000018") != null);
        type(two, R.id.et_verify_code, Backend.smsCode("modifyPhone_", "13700000018"));
        two.findViewById(R.id.btn_submit).performClick();
        assertEquals(null, error(two));
        // The saved user takes the new phone in masked form.
        assertEquals("137****0018", UserHelper.getUser().getPhoneMask());
        assertTrue(logsIn("13700000018", "pass12345"));
        // The point is recorded asynchronously. The first one for the new phone must be
        // "modifyPhone" with that phone as targetPhone.
        waitFor(() -> !BackendAccount.points("13700000018").isEmpty());
        JsonObject point = BackendAccount.points("13700000018").get(0);
        assertEquals("modifyPhone", point.get("code").getAsString());
        assertEquals("13700000018", point.getAsJsonObject("params").get("targetPhone").getAsString());
    }

    @Test
    public void newPhoneNeedsTheFirstStepAndItsOwnCode() throws InterruptedException {
        logIn("13800000001", "demo12345");
        ChangeBindingPhoneActivity2 two = open(ChangeBindingPhoneActivity2.class);
        // Asking a code for a phone that is already registered, here the logged-in one, is refused
        // with an error.
        type(two, R.id.et_phone, "13800000001");
        two.findViewById(R.id.tv_get_verify_code).performClick();
        assertEquals("该手机号已注册", error(two));
        // Step two is opened directly, without step one, so a submit with any code must be refused
        // as unverified.
        type(two, R.id.et_phone, "13600000016");
        type(two, R.id.et_verify_code, "123456");
        two.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先验证原手机号", error(two));
    }

    @Test
    public void job17_closeAccountRequest() throws InterruptedException {
        logIn("13800000001", "demo12345");
        // The count taken first makes get(before) pick the comment this request adds, after any
        // the phone already had.
        int before = BackendAccount.comments("13800000001").size();
        SettingActivity a = open(SettingActivity.class);
        a.findViewById(R.id.ll_account_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的销户申请已经发送给示例金融进行核查和处理。", ShadowToast.getTextOfLatestToast());
        JsonObject c = BackendAccount.comments("13800000001").get(before);
        // The request is stored as a comment of type 18 with this title.
        assertEquals(18, c.get("type").getAsInt());
        assertEquals("注销账号", c.get("title").getAsString());
    }
}

/*
 * Covers password login against the test backends. It checks the form rules that enable the
 * button, a successful login and what it leaves in Hawk, and the countdown of wrong tries to a
 * lock. It also covers an unknown phone and a user who must still confirm the investor letter.
 * fill builds a ready form and submit presses it; submit clears the error view first, so each
 * press waits for a message of its own.
 */
package com.dormenia.jptz.login;

import static com.dormenia.jptz.login.Screens.next;
import static com.dormenia.jptz.login.Screens.open;
import static com.dormenia.jptz.login.Screens.type;
import static com.dormenia.jptz.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.helper.UserHelper;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendAccount;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The agreement checkbox is ticked, so only phone and password decide the button state.
     */
    private LoginActivity fill(String phone, String password) {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        return a;
    }

    private String submit(LoginActivity a) throws InterruptedException {
        TextView error = a.findViewById(R.id.tv_error);
        // Clearing the error first means waitFor stops only on the message from this press, not
        // one left over from an earlier one.
        error.setText("");
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> error.getText().length() > 0);
        return error.getText().toString();
    }

    @Test
    public void job9_logInStoresInitAndOpensMain() throws InterruptedException {
        LoginActivity a = fill("13800000001", "demo12345");
        // next waits up to 10 s for the started screen, since the login is answered off the main
        // thread.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Login leaves the user, its id, a non-empty token and the service phone in Hawk; the
        // user's phone is stored masked.
        User user = Hawk.get("user");
        assertEquals("138****0001", user.getPhoneMask());
        assertEquals(user.getUserId(), Hawk.get("userId"));
        assertFalse(Hawk.<String>get("x-auth-token").isEmpty());
        assertEquals("400-000-0000", Hawk.get("servicePhone400"));
        assertEquals(a.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonNeedsPhonePasswordAndAgreement() {
        // With this phone and the agreement ticked, an eight-character password enables the
        // button, and the seven-character one below disables it.
        LoginActivity a = fill("13800000001", "demo1234");
        View button = a.findViewById(R.id.btn_login);
        assertTrue(button.isEnabled());
        type(a, R.id.et_password, "demo123");
        assertFalse(button.isEnabled());
        type(a, R.id.et_password, "demo1234");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(false);
        assertFalse(button.isEnabled());
        // A number starting with 12 makes the phone warning visible.
        type(a, R.id.et_phone, "12800000001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_warning_phone).getVisibility());
    }

    @Test
    public void wrongPasswordsCountDownThenLock() throws InterruptedException {
        LoginActivity a = fill("13700000005", "wrong1234");
        // Four wrong tries report 4, 3, 2 and 1 tries left; the fifth reports the lock, and no
        // token is stored.
        for (int left = 4; left >= 1; left--) {
            assertTrue(submit(a).contains(String.valueOf(left)));
            Thread.sleep(500);
        }
        assertTrue(submit(a).contains("锁定"));
        assertEquals(null, Hawk.get("x-auth-token"));
    }

    @Test
    public void unknownPhoneShowsOnTop() throws InterruptedException {
        assertEquals("该手机号未注册", submit(fill("13600000000", "demo12345")));
    }

    @Test
    public void job18_unconfirmedUserConfirmsTheInvestorLetter() throws InterruptedException {
        // logIn stores the token and init data without the login screen, so MainActivity opens as
        // it would for a logged-in user.
        Screens.logIn("13700000010", "pass12345");
        MainActivity main = open(MainActivity.class);
        Intent letter;
        // MainActivity may start several screens on open; started intents are taken in turn until
        // the confirmation screen's intent comes up.
        do {
            letter = shadowOf(main).getNextStartedActivity();
        } while (!letter.getComponent().getClassName().equals(InvestConfirmedActivity.class.getName()));
        ActivityController<InvestConfirmedActivity> screen = Robolectric.buildActivity(InvestConfirmedActivity.class, letter).setup();
        InvestConfirmedActivity a = screen.get();
        // The WebView sits two levels down inside web_container.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.web_container)).getChildAt(0)).getChildAt(0);
        assertEquals("https://web.portal.example/2.32.0/index.html#/policy/", shadowOf(web).getLastLoadedUrl());
        ((AndroidInterface) shadowOf(web).getJavascriptInterface("JSBridge")).agreePolicy();
        shadowOf(Looper.getMainLooper()).idle();
        if (a.isFinishing()) {
            screen.pause().stop().destroy(); // as the system ends a finished screen
        }
        // Waits until the screen has finished, the stored user is confirmed and the backend holds
        // a points entry for the phone.
        waitFor(() -> a.isFinishing() && UserHelper.getUser().isInvestConfirmed() && !BackendAccount.points("13700000010").isEmpty());
        assertTrue(UserHelper.getUser().isInvestConfirmed());
        assertEquals(true, BackendAccount.userFields("13700000010").get("investConfirmed"));
        // The first points entry for the phone carries the ensureInvestorDesc code.
        assertEquals("ensureInvestorDesc", BackendAccount.points("13700000010").get(0).get("code").getAsString());
    }
}

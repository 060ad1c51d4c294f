/*
 * Tests the identifier flow with Robolectric after logging in through the shared login screens.
 * The code screen either shows an inline error or starts the name screen, where the user types the
 * missing characters of a masked name. Outcomes are read from tv_error, from the name screen
 * finishing with RESULT_OK, or from a limit dialog after repeated wrong names.
 */
package com.dormenia.jptz.identifier;

import static com.dormenia.jptz.login.Screens.logIn;
import static com.dormenia.jptz.login.Screens.next;
import static com.dormenia.jptz.login.Screens.open;
import static com.dormenia.jptz.login.Screens.type;
import static com.dormenia.jptz.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.helper.UserHelper;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IdentifierTest {

    private String submitCode(IdentifierCodeActivity a, String code) throws InterruptedException {
        type(a, R.id.identifier_view, code);
        a.findViewById(R.id.btn_submit).performClick();
        TextView error = a.findViewById(R.id.tv_error);
        // Waits until an error is shown or the screen has started another activity.
        waitFor(() -> error.getVisibility() == View.VISIBLE || shadowOf(a).peekNextStartedActivity() != null);
        // null means no error was shown and the screen moved on.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    /** The name screen as the code screen opens it, for the customer of {@code code}. */
    private IdentifierNameActivity nameScreen(String code) throws InterruptedException {
        IdentifierCodeActivity a = open(IdentifierCodeActivity.class);
        assertEquals(null, submitCode(a, code));
        // Builds the name screen from the intent the code screen started.
        return open(IdentifierNameActivity.class, next(a));
    }

    private void submitName(IdentifierNameActivity n, String missing) throws InterruptedException {
        TextView error = n.findViewById(R.id.tv_error);
        // Hiding the error first keeps one left over from an earlier attempt from ending the wait
        // at once.
        error.setVisibility(View.GONE);
        type(n, R.id.et_identifier, missing);
        n.findViewById(R.id.btn_submit).performClick();
        // Ends on any of three outcomes: the screen finished, a new error, or the limit dialog.
        waitFor(() -> n.isFinishing() || error.getVisibility() == View.VISIBLE || limitDialog() != null);
    }

    private static Dialog limitDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing and holds btn_confirm.
        return d != null && d.isShowing() && d.findViewById(R.id.btn_confirm) != null ? d : null;
    }

    @Test
    public void job13_codeThenMaskedNameIdentifiesTheUser() throws InterruptedException {
        logIn("13900000009", "lihua2024");
        // A lower-case code is also expected to pass.
        IdentifierNameActivity n = nameScreen("jp3t9x");
        // The name is shown masked with one character missing, so the second input row stays
        // hidden.
        assertEquals("李*", ((TextView) n.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, n.findViewById(R.id.ll_identifier2).getVisibility());
        // Typing the missing character fills the first identifier box, and the screen finishes
        // with RESULT_OK.
        submitName(n, "华");
        assertEquals("华", ((TextView) n.findViewById(R.id.tv_identifier1)).getText().toString());
        assertTrue(n.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        User user = UserHelper.getUser();
        // The user is then bound to customer 500002.
        assertEquals(500002L, user.getCustomerId());
    }

    @Test
    public void badAndUnknownCodesShowOnTop() throws InterruptedException {
        logIn("13800000001", "demo12345");
        IdentifierCodeActivity a = open(IdentifierCodeActivity.class);
        // AB-123 fails the format check and shows identifier_format_hint.
        assertEquals(a.getString(R.string.identifier_format_hint), submitCode(a, "AB-123"));
        Thread.sleep(600);
        // A well-formed code the server does not know gives 标识码不存在，请核对后重新输入 (code does not exist,
        // please check and re-enter).
        assertEquals("标识码不存在，请核对后重新输入", submitCode(a, "ZZ9999"));
    }

    @Test
    public void threeWrongNamesShowTheLimitDialog() throws InterruptedException {
        logIn("13800000001", "demo12345");
        IdentifierNameActivity n = nameScreen("JP8K2Q");
        submitName(n, "大明");
        // The first wrong name shows 姓名不正确 (name incorrect) inline.
        assertEquals("姓名不正确", ((TextView) n.findViewById(R.id.tv_error)).getText().toString());
        submitName(n, "中明");
        submitName(n, "小名");
        // The third wrong name brings up the limit dialog instead of another inline error.
        assertTrue(limitDialog() != null);
        // After the failed attempts, no customer is stored under Hawk's customer key.
        assertEquals(null, Hawk.get("customer"));
    }
}

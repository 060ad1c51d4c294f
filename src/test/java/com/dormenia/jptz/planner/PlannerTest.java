/*
 * Tests the planner screens for a fresh account. The setup logs in and opens the binding screen
 * before each test, keeping the screen and its number field in fields for bind to fill and submit.
 * The tests cover a successful lookup and bind, and the error texts shown above the field. They
 * also follow a bind to the planner profile, the dial intent and the complaint form. The last test
 * covers recommending a planner by area. serverUser reads the user back through the init API, so
 * flags can be checked on the server as well as locally.
 */
package com.dormenia.jptz.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.init.InitBody;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.feedback.FeedbackActivity;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.mine.Session;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    /**
     * The screen that open() builds before each test, which bind() then drives.
     */
    private PlannerBindingActivity binding;
    private EditText number;

    @Before
    public void open() {
        Session.login();
        binding = Robolectric.buildActivity(PlannerBindingActivity.class).setup().get();
        number = binding.findViewById(R.id.et_number);
    }

    /**
     * Enters the text and submits it in one step, without waiting for the answer.
     */
    private void bind(String input) {
        number.setText(input);
        binding.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Fetches the user from the server through the init call and blocks on its first answer.
     */
    private static User serverUser() {
        return Api.getDefault().init(new InitBody()).toBlocking().first().getContent().getUser();
    }

    @Test
    public void job130_numberLooksUpThePlannerAndConfirmBinds() {
        // A lower-case job number is accepted.
        bind("jp000501");
        // Only the planner's confirm dialog has tv_name, which tells it apart from the loading
        // dialog.
        Session.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null);
        assertEquals("王理财", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
        Session.confirm();
        Session.idle(binding::isFinishing);
        assertTrue(binding.isFinishing());
        // Confirming saves the planner's phone on the local user.
        assertEquals("13900000501", UserHelper.getUser().getPlannerPhone());
        assertTrue(serverUser().isBindPlanner());
    }

    @Test
    public void unknownPlannerAndBadFormatShowOnTop() {
        TextView error = binding.findViewById(R.id.tv_error);
        // A number in the correct format with no matching planner gets the not-found text from the
        // server.
        bind("JP999999");
        Session.idle(() -> error.length() > 0);
        assertEquals("未找到该理财师，请核对工号或手机号", error.getText().toString());
        // The format is checked when the field loses focus, so the test focuses it, changes the
        // text, and then clears the focus.
        number.requestFocus();
        number.setText("JP12");
        number.clearFocus();
        assertEquals(binding.getString(R.string.planner_binding_format_error), error.getText().toString());
        // Back does not close the binding screen.
        binding.onBackPressed();
        assertFalse(binding.isFinishing());
    }

    @Test
    public void job131_129_137_profileDialsAndTakesAComplaint() {
        // A phone number binds just as a job number does.
        bind("13900000502");
        Session.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null);
        Session.confirm();
        Session.idle(binding::isFinishing);
        PlannerProfileActivity profile = Robolectric.buildActivity(PlannerProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        Session.idle(() -> name.length() > 0);
        assertEquals("李理财", name.getText().toString());
        profile.findViewById(R.id.btn_submit).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000502", dial.getDataString());
        // One main-loop turn lifts the click debounce that the dial tap set, so the complaint tap
        // is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.tv_complain).performClick();
        Intent complain = shadowOf(profile).getNextStartedActivity();
        // The complaint carries the bound planner's id to the feedback screen.
        assertEquals("502", complain.getStringExtra("plannerId"));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, complain).setup().get();
        EditText text = feedback.findViewById(R.id.et_feedback);
        // Text that is only spaces leaves submit disabled; the later text has spaces around real
        // words.
        text.setText("   ");
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        text.setText(" 回访不及时 ");
        feedback.findViewById(R.id.btn_submit).performClick();
        Session.idle(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.submit_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job132_areaWithAPlannerIsRecommended() {
        PlannerRecommendActivity screen = Robolectric.buildActivity(PlannerRecommendActivity.class).setup().get();
        // The address is set through the screen's callback rather than through a picker.
        screen.onAddressChange("广东省", "广州市", "天河区");
        screen.findViewById(R.id.btn_submit).performClick();
        TextView error = screen.findViewById(R.id.tv_error);
        Session.idle(() -> error.length() > 0);
        assertEquals("该地区暂无理财师，请选择其他地区", error.getText().toString());
        screen.onAddressChange("北京市", "北京市", "朝阳区");
        // The answer for the new area shows nowhere on screen, so the test runs the looper for a
        // fixed second.
        Session.settle();
        screen.findViewById(R.id.btn_submit).performClick();
        // Waits for the confirm dialog, skipping the loading one.
        Session.awaitDialog();
        Session.confirm();
        assertTrue(screen.isFinishing());
        // The recommend flag is set both on the local user and on the server.
        assertTrue(UserHelper.getUser().isRecommendPlanner());
        assertTrue(serverUser().isRecommendPlanner());
    }
}

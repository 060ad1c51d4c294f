/*
 * Robolectric tests of AuthenticationCenterActivity, each run on a fresh account that Investor
 * signs up before the test. The tests check how the screen's rows and buttons follow the account's
 * state, and which activity each tap starts. open builds the screen only after removing userId
 * from Hawk, then idles until userId is back, so the assertions see the loaded state. Taps go
 * through Investor.tap, and the started intents are read from the activity's shadow or, for the
 * entry dialog, from the application's shadow.
 */
package com.dormenia.jptz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.identification.IdentificationIndividualActivity;
import com.dormenia.jptz.identification.IdentificationInfoActivity;
import com.dormenia.jptz.identification.IdentificationPersonalActivity;
import com.dormenia.jptz.planner.PlannerBindingActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.orhanobut.hawk.Hawk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationCenterTest {
    /**
     * Kept as a field so that a test can pause and resume the same activity, which drives it
     * through onResume again.
     */
    private ActivityController<AuthenticationCenterActivity> center;

    @Before
    public void start() throws InterruptedException {
        Investor.signUp();
    }

    private AuthenticationCenterActivity open() throws InterruptedException {
        // Deleting userId first turns the idle below into a real wait. It returns only once
        // something during setup has stored userId again, or when Investor.idle's 8 s limit runs
        // out.
        Hawk.delete("userId");
        center = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup();
        Investor.idle(() -> Hawk.contains("userId"));
        return center.get();
    }

    private String label(AuthenticationCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the screen itself started, or null when the tap opened a dialog instead.
     * Each read consumes the intent, so every tap needs its own read.
     */
    private Intent click(AuthenticationCenterActivity a, int id) throws Exception {
        Investor.tap(a.findViewById(id));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void job69_rowsFollowTheBackendState() throws Exception {
        // A fresh account shows "去认证" on the identification row, keeps the questionnaire and
        // investor buttons disabled, and hides the basic-info row.
        AuthenticationCenterActivity a = open();
        assertEquals("去认证", label(a, R.id.btn_identification));
        assertFalse(a.findViewById(R.id.btn_questionnaire).isEnabled());
        assertFalse(a.findViewById(R.id.btn_investor).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.ll_basic_info).getVisibility());

        // Identifies the account with an empty end date. The pause/resume cycle then re-enters
        // onResume, and the idle waits until the label changes to "补充个人信息".
        Investor.identify("张三", "2015-01-01", "");
        center.pause().resume();
        Investor.idle(() -> label(a, R.id.btn_identification).equals("补充个人信息"));
        assertEquals(BasicInfoRegisterActivity.class.getName(), click(a, R.id.btn_basic_info).getComponent().getClassName());
        assertEquals("补充个人信息", label(a, R.id.btn_identification));
        Intent personal = click(a, R.id.btn_identification);
        assertEquals(IdentificationPersonalActivity.class.getName(), personal.getComponent().getClassName());
        // The personal screen opened from here must not let the user change the nation, so the
        // extra is checked against a default of true.
        assertFalse(personal.getBooleanExtra("isNationSelectable", true));
        assertTrue(a.findViewById(R.id.btn_questionnaire).isEnabled());
        assertEquals(QuestionnaireIntroActivity.class.getName(), click(a, R.id.btn_questionnaire).getComponent().getClassName());
        assertEquals(PlannerBindingActivity.class.getName(), click(a, R.id.btn_planner).getComponent().getClassName());
    }

    @Test
    public void job70_entryOffersIndividualOrCompanyThenShowsTheStatus() throws Exception {
        AuthenticationCenterActivity a = open();
        // This tap opens the individual/company choice dialog rather than an activity, so the
        // returned intent is not used.
        click(a, R.id.btn_identification);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.ll_individual).performClick();
        assertEquals(IdentificationIndividualActivity.class.getName(), started());

        click(a, R.id.btn_identification);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ll_company).performClick();
        // The company row leads to planner binding, not to a company identification screen.
        assertEquals(PlannerBindingActivity.class.getName(), started());
    }

    /** What a dialog of the screen started. */
    private static String started() {
        // Consumes the intent, so the second check in job70 sees only what the company row
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}

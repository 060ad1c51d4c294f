/*
 * Drives the risk questionnaire end to end for an investor who is signed up and identified before
 * each test. It covers the H5 flow answered through the page's JS bridge, the native page-by-page
 * flow, the result screen and the pending-audit result screen. Both answer paths are checked by
 * the screen they start next and by the stored user record, where the chosen answers score to risk
 * level 40. The H5 helper asserts the exact page URL before answering, so a change to that address
 * fails every H5 test.
 */
package com.dormenia.jptz.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.common.enums.AuditStatus;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.mine.ProfileActivity;
import com.dormenia.jptz.utils.ActivityManagerUtils;
import com.orhanobut.hawk.Hawk;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Before
    public void start() {
        // Runs before each test, so every case starts from a fresh signed-up and identified
        // investor as the helper sets one up.
        Investor.signUp();
        Investor.identify("孙七", "2016-05-01", "");
    }

    /** Opens the H5 questionnaire from its intro and answers as the page does, through the JS bridge. */
    private Activity answer(String answers) throws Exception {
        Activity intro = Robolectric.buildActivity(QuestionnaireIntroActivity.class).setup().get();
        // The intro's submit button is what starts the H5 screen, and its intent is reused so the
        // H5 activity gets the extras the intro put on it.
        Investor.tap(intro.findViewById(R.id.btn_submit));
        Intent h5 = shadowOf(intro).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(QuestionnaireH5Activity.class, h5).setup().get();
        WebView web = Investor.find(a.findViewById(R.id.ll_web_container), WebView.class);
        assertEquals("https://inves-web.questionnaire.example/2.32.0/index.html#/exams/1", shadowOf(web).getLastLoadedUrl());
        ((AndroidInterface) shadowOf(web).getJavascriptInterface("JSBridge")).onRiskAssessCompleted(
                "{\"examPaperId\":1,\"answers\":" + answers + "}");
        // Waits for the H5 screen to finish after the bridge call; callers then read what it
        // started, which is null when the answers were refused.
        Investor.idle(a::isFinishing);
        return a;
    }

    @Test
    public void job84_h5AnswersScoredIntoALevel() throws Exception {
        // These five answers are expected to score into level 40, the same level the native page
        // test reaches with its clicks.
        Activity a = answer("[4,4,2,3,1]");
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionnaireResultActivity.class.getName(), result.getComponent().getClassName());
        Investor.init();
        assertEquals(40, UserHelper.getUser().getQuestionnaire().getRiskEvaluationLevel());
        assertTrue(UserHelper.isQuestionnaireDone());
    }

    @Test
    public void job85_resultShowsTypeAndExpiry() throws Exception {
        Intent result = shadowOf(answer("[0,0,1,0,1]")).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(QuestionnaireResultActivity.class, result).setup().get();
        String shown = Investor.texts(a.findViewById(android.R.id.content));
        // The whole screen text is the failure message, so a mismatch shows what was displayed;
        // the expiry is expected one year from today by the test machine's clock.
        assertTrue(shown, shown.contains("保守型|") && shown.contains(LocalDate.now().plusYears(1).toString()));
    }

    /**
     * The pending result's "我知道了" walks the activity stack back to the screen the user came from; that screen's launch
     * mode brings the open profile back, closing the screens above it, instead of opening a second copy.
     */
    @Test
    public void job85_pendingResultGoesBackToTheProfile() throws Exception {
        // Built first so the profile sits in the app's activity stack below the result screen,
        // which is where the apply button looks for its way back.
        Robolectric.buildActivity(ProfileActivity.class).setup();
        Activity a = Robolectric.buildActivity(QuestionnaireApplyResultActivity.class,
                new Intent().putExtra("status", AuditStatus.PENDING.getValue())).setup().get();
        a.findViewById(R.id.apply_button).performClick();
        ComponentName back = shadowOf(a).getNextStartedActivity().getComponent();
        assertEquals(ProfileActivity.class.getName(), back.getClassName());
        // Single-task mode is what brings back the open profile; changing that manifest entry
        // fails this check.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(back, 0).launchMode);
    }

    @Test
    public void resultWithNoKnownScreenBelowLeavesOnBack() {
        // Emptying the app's stack leaves no screen to go back to, so the button has to finish the
        // result screen instead of starting one.
        ActivityManagerUtils.getInstance().getStack().clear(); // opened on its own, e.g. from a link
        Activity a = Robolectric.buildActivity(QuestionnaireApplyResultActivity.class,
                new Intent().putExtra("status", AuditStatus.PENDING.getValue())).setup().get();
        a.findViewById(R.id.apply_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void job86_nativePagesScoredIntoTheUserRecord() throws Exception {
        // Stored before the screen is built, so it is there when the screen loads its questions.
        Hawk.put("userId", UserHelper.getUser().getUserId());
        Activity a = Robolectric.buildActivity(QuestionnaireActivity.class, new Intent().putExtra("questionnaireType", 1)).setup().get();
        TextView index = a.findViewById(R.id.tv_index);
        // The index label is filled once the questions have loaded; clicking before then would
        // find no page to answer.
        Investor.idle(() -> index.length() > 0);
        for (int option : new int[] {R.id.rb_option5, R.id.rb_option5, R.id.rb_option1, R.id.rb_option1, R.id.rb_option5}) {
            a.findViewById(option).performClick();
        }
        // After the five answers, this steps back a page and option 5 is chosen there again, which
        // leaves the counter at 5/5.
        a.findViewById(R.id.tv_last).performClick();
        a.findViewById(R.id.rb_option5).performClick();
        assertEquals("5/5", index.getText().toString());
        a.findViewById(R.id.btn_submit).performClick();
        Investor.idle(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(QuestionnaireResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Investor.init();
        assertEquals(40, UserHelper.getUser().getQuestionnaire().getRiskEvaluationLevel());
        // The native path also counts the assessment: one submission gives a count of 1.
        assertEquals(1, UserHelper.getUser().getRiskAssess().getCount());
    }

    @Test
    public void incompleteAnswersAreRefused() throws Exception {
        // Two answers where five are asked, so nothing is started and no questionnaire is stored
        // on the user.
        Activity a = answer("[1,2]");
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(null, UserHelper.getUser().getQuestionnaire());
    }
}

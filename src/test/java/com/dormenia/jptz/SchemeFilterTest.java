/*
 * Checks SchemeFilterActivity, which takes a VIEW intent with a link, starts a screen for it or
 * shows a dialog or toast, and finishes. open returns the first activity the router started, or
 * null when it started none. Because router stays set, a test can click a dialog button and then
 * read the intent that the click started. Links are checked for plain routing, for the check gate
 * and for the checkV2 risk-level rule.
 */
package com.dormenia.jptz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.bean.user.Questionnaire;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.identifier.IdentifierCodeActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchemeFilterTest {
    /**
     * The last router opened, kept so that intents started later from its dialogs can be read.
     */
    private SchemeFilterActivity router;

    /** Opens a link as the system hands it to the router (the screen under it is current); what it starts. */
    private Intent open(String link) {
        Robolectric.buildActivity(Activity.class).setup();
        router = Robolectric.buildActivity(SchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(router.isFinishing());
        // Null when the router started nothing, as for links it handles in place.
        return shadowOf(router).getNextStartedActivity();
    }

    private static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void job5_linksReachTheirScreens() {
        // A custom-scheme link routes, and so do web links with the route after # or in the path;
        // query values arrive as typed extras, e.g. orderId=5 as the long 5.
        assertEquals(IdentifierCodeActivity.class.getName(), screen(open("jpcf://investor/identifierCode")));
        Intent mine = open("https://web.host.example/#/scheme/mine");
        assertEquals(MainActivity.class.getName(), screen(mine));
        assertEquals("assets", mine.getBundleExtra("extra_bundle").getString("target"));
        assertEquals(5, open("https://web.host.example/scheme/order?orderId=5").getLongExtra("orderId", 0)); // routes with a query
        assertEquals("债券", open("https://web.host.example/#/scheme/project/search?query=债券").getStringExtra("query"));
        Intent enroll = open("https://static.host.example/event/enroll.htm?id=7");
        assertEquals(WebPageActivity.class.getName(), screen(enroll));
        assertEquals("jevent", enroll.getStringExtra("web_type"));
        // The download page starts nothing, and showPrompt only shows its message as a toast.
        assertNull(open("https://web.host.example/app/download.html"));
        assertNull(open("jpcf://investor/showPrompt?message=hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkGateOpensThePageOnlyWhenAllThreeStepsAreDone() {
        // For a new user, check starts nothing and shows a dialog whose confirm opens the
        // authentication center.
        assertNull(open("jpcf://investor/check?url=https://h5.example/a"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(AuthenticationCenterActivity.class.getName(), screen(shadowOf(router).getNextStartedActivity()));
        // With the certificate audit passed, a planner bound and risk assessed with a
        // questionnaire stored, the same link opens its url.
        User user = UserHelper.getUser();
        user.setCertificateType(CertificateType.AUDIT_PASS.ordinal());
        user.setBindPlanner(true);
        user.setRiskAssess(true);
        user.setQuestionnaire(new Questionnaire());
        UserHelper.saveUser(user);
        assertEquals("https://h5.example/a", open("jpcf://investor/check?url=https://h5.example/a").getStringExtra("url"));
    }

    @Test
    public void checkV2RiskLevelAboveTheUsersFollowsTheInitSetting() {
        // The user's questionnaire risk level is 2.
        User user = UserHelper.getUser();
        user.setRiskAssess(true);
        Questionnaire q = new Questionnaire();
        q.setRiskEvaluationLevel(2);
        user.setQuestionnaire(q);
        UserHelper.saveUser(user);
        // riskLevel is appended: 2 equals the user's level and opens the page directly, while 3 is
        // above it.
        String link = "jpcf://investor/checkV2?url=https://h5.example/b&isIdentified=false&isPlanner=false&isProInvestor=false&jpClubLevel=0&riskLevel=";
        assertEquals(WebPageActivity.class.getName(), screen(open(link + "2")));
        // With banningBrowsing, the dialog's confirm leads to the questionnaire intro instead of
        // the page.
        Hawk.put("riskLevelMismatching", "banningBrowsing");
        assertNull(open(link + "3"));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals(QuestionnaireIntroActivity.class.getName(), screen(shadowOf(router).getNextStartedActivity()));
        // With bouncedPrompt, cancelling the dialog still opens the page with its url.
        Hawk.put("riskLevelMismatching", "bouncedPrompt");
        assertNull(open(link + "3"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("https://h5.example/b", shadowOf(router).getNextStartedActivity().getStringExtra("url"));
    }
}

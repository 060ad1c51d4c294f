/*
 * Checks where each help-centre entry leads for a logged-in user. FAQ and about open pages by url,
 * contact dials a number, and feedback opens the feedback screen with its title.
 */
package com.dormenia.jptz.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.dormenia.jptz.R;
import com.dormenia.jptz.feedback.FeedbackActivity;
import com.dormenia.jptz.mine.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    /**
     * Idling the main looper lets work the click posted run before the started intent is read.
     * Each call consumes one started intent.
     */
    private static Intent tap(HelpCenterActivity help, int id) {
        help.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(help).getNextStartedActivity();
    }

    @Test
    public void job128_137_helpCentreRoutesFaqServiceCallFeedbackAndAbout() {
        Session.login();
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, help.findViewById(R.id.tv_customer_service).getVisibility());
        assertEquals("https://web.example/helps.html", tap(help, R.id.ll_faq).getStringExtra("url"));
        // The contact entry's intent carries a tel: uri rather than a url extra.
        assertEquals("tel:400-000-0000", tap(help, R.id.ll_contact).getDataString());
        Intent feedback = tap(help, R.id.ll_feedback);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(help.getString(R.string.feedback), feedback.getStringExtra("title"));
        assertEquals("https://web.example/about.html", tap(help, R.id.ll_about).getStringExtra("url"));
    }
}

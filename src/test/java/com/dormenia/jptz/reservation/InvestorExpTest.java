/*
 * Checks the professional-investor step of the booking chain under Robolectric. It logs in a
 * certified user edited to investor type 20 and starts a reservation from TransactionActivity. It
 * expects ChooseInvestorExpActivity with the professional panel shown, then picks the third item,
 * submits, and checks that the saved user carries option "C".
 */
package com.dormenia.jptz.reservation;

import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.ChooseInvestorExpActivity;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.transaction.TransactionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestorExpTest {

    /** A professional investor (risk level 40) without an experience is sent to choose one (organisation 20, R4); C is saved and init reloads it. */
    @Test
    public void job36_chooseProfessionalExperience() {
        // The replace calls edit the CERTIFIED JSON text, and login merges these keys over the
        // init user. The state still contains certificateType:1, so the two-argument login answers
        // the questionnaire for this phone if it has none yet.
        Session.login("13900000136", Session.CERTIFIED.replace("investorType:10", "investorType:20")
                .replace("applyInvestorStatus:'30'", "applyInvestorStatus:'30',applyInvestorMethod:'DP'"));
        TransactionActivity from = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ReservationHelper.doReservation(from, Session.product(201), 201, 201, 2011, false);
        // The chain runs asynchronously, so this pumps the main looper for up to 8 s until some
        // start is queued; peek leaves the intent in place for getNextStartedActivity.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent choose = shadowOf(from).getNextStartedActivity();
        assertEquals(ChooseInvestorExpActivity.class.getName(), choose.getComponent().getClassName());
        ChooseInvestorExpActivity screen = Robolectric.buildActivity(ChooseInvestorExpActivity.class, choose).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_profess_investor).getVisibility());
        screen.findViewById(R.id.item_three).performClick();
        // A condition that is already true skips the loop and runs a single idle of the main
        // looper, so work posted by the item click runs before submit.
        until(() -> true);
        screen.findViewById(R.id.btn_submit).performClick();
        // The option is read only once submit has finished the screen, which happens after the
        // save.
        until(screen::isFinishing);
        assertEquals("C", UserHelper.getUser().getProInvestorOption());
    }
}

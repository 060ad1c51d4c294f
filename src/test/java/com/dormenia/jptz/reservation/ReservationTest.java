/*
 * Covers the booking flow against stub servers: the check chain started from TransactionActivity,
 * the amount rules on ReservationActivity, the polling on ReservationResultActivity, and the
 * points where the chain stops for a booked project, a low risk level or a missing certification.
 * Each test first calls Session.login, which clears Hawk storage and merges the given state into
 * the saved user. ReservationActivity is built straight from an intent with the term id and the
 * catalogue product. submit types an amount and waits for either a toast or a started activity.
 */
package com.dormenia.jptz.reservation;

import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.reservation.SendReservation;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.transaction.TransactionActivity;
import com.dormenia.jptz.transaction.TransactionDetailActivity;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    /**
     * The extras "termId" and "productDetail" are the ones the chain's own ReservationActivity
     * intent is checked to carry; product comes from backend-home.json.
     */
    private static ReservationActivity reservationScreen(long projectId, long termId) {
        Intent intent = new Intent().putExtra("termId", termId).putExtra("productDetail", Session.product(projectId));
        return Robolectric.buildActivity(ReservationActivity.class, intent).setup().get();
    }

    /**
     * Returns the started intent, or null when only a toast answered the tap, or when nothing
     * happened within 8 s.
     */
    private static Intent submit(ReservationActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        // Clearing the toast first means the wait below and the caller's toast checks see only the
        // toast from this tap.
        ShadowToast.reset();
        Session.pause(600); // taps closer than 500 ms are dropped
        screen.findViewById(R.id.btn_submit).performClick();
        until(() -> ShadowToast.getLatestToast() != null || shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Chain from a product's purchase: checkAppoint, investor, riskCheck, nowTime + CRS, basic/base info ⇒ ReservationActivity;
     * a new user, the risk level (20, as the R2 product's) that of the questionnaire the user answered.
     */
    @Test
    public void job35_checksLeadToTheReservationScreen() {
        // A random suffix in 10000000..99999999 gives an 11-digit phone new to the server. Login
        // therefore registers it and runs the questionnaire with these answers, which it would
        // skip for a phone that had already answered.
        Session.login("139" + ThreadLocalRandom.current().nextInt(10000000, 100000000), Session.CERTIFIED, "[1,1,1,1,2]");
        TransactionActivity from = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ReservationHelper.doReservation(from, Session.product(101), 101, 101, 1011, false);
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        // The term id given to doReservation (1011) must come through as the intent's "termId"
        // extra.
        assertEquals(1011, next.getLongExtra("termId", 0));
    }

    /** First booking of 稳健收益一号 (min 100万, step 10万): below the minimum, off the step, then 120万 is booked. */
    @Test
    public void job37_amountRulesThenBooking() {
        Session.login("13900000037", Session.CERTIFIED);
        ReservationActivity screen = reservationScreen(101, 1011);
        // One second of looper time lets the screen's startup requests come back before its button
        // state is checked.
        Session.pause(1000);
        // With no amount typed, submit starts disabled.
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled() == false);
        ((EditText) screen.findViewById(R.id.et_amount)).setText("."); // a lone point is no amount
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled() == false);
        // Traced against a minimum of 100 and a step of 10: 95 is under the minimum, giving
        // invalid_amount_invest. 105 is 5 past 100 and not a multiple of 10, giving
        // invalid_amount_add. 120 = 100 + 2×10 passes.
        assertEquals(null, submit(screen, "95"));
        assertEquals(screen.getString(R.string.invalid_amount_invest), ShadowToast.getTextOfLatestToast());
        assertEquals(null, submit(screen, "105"));
        assertEquals(screen.getString(R.string.invalid_amount_add), ShadowToast.getTextOfLatestToast());
        Intent result = submit(screen, "120");
        assertEquals(ReservationResultActivity.class.getName(), result.getComponent().getClassName());
        // The status is asked 1100 ms after subscribing, so the stub has had time to decide the
        // request; "30" is the value expected for a completed booking.
        assertEquals("30", Api.getDefault().getAppointStatus(result.getStringExtra("requestAppointId")).delaySubscription(1100, java.util.concurrent.TimeUnit.MILLISECONDS)
                .toBlocking().first().getContent().getAppointStatus());
    }

    /** Polls until the booking is made, then opens its order by the jpcf link. */
    @Test
    public void job38_pollsUntilBookedThenOpensTheOrder() {
        Session.login("13900000038", Session.CERTIFIED);
        // The booking is sent straight through the API. 1000000 is the product's 100 minimum
        // expressed in yuan, matching how Session.book passes amounts.
        String id = Api.getDefault().sendReservation(new SendReservation(1000000, 101, 1011)).toBlocking().first().getContent();
        ReservationResultActivity screen = Robolectric.buildActivity(ReservationResultActivity.class,
                new Intent().putExtra("requestAppointId", id)).setup().get();
        // The wait panel shows right after setup; until then polls for up to 8 s for the success
        // panel.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_wait).getVisibility());
        until(() -> screen.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_order).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        // The order button must open a jpcf deep link whose orderId is a positive integer with no
        // leading zero.
        assertTrue(order.getData().toString().matches("jpcf://investor/reservationToOrderDetail\\?orderId=[1-9]\\d*"));
    }

    /** A second booking of a project already booked is sent to its orders; a first booking must reach the minimum. */
    @Test
    public void bookedProjectOpensItsOrdersAndLaterBookingsSkipTheMinimum() {
        Session.login("13900000039", Session.CERTIFIED);
        // An earlier booking of project 101 by this phone makes the chain treat the project as
        // already booked.
        Api.getDefault().sendReservation(new SendReservation(1000000, 101, 1011)).toBlocking().first();
        TransactionActivity from = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ReservationHelper.doReservation(from, Session.product(101), 101, 777, 1011, false);
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TransactionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets 777, the value passed apart from the product's 101, as its
        // "projectId" extra.
        assertEquals(777, next.getLongExtra("projectId", 0));
        ReservationActivity screen = reservationScreen(101, 1011);
        Session.pause(1000);
        // A non-null intent means no amount toast stopped the tap, even though 30 is below the
        // minimum of 100 that rejected 95 in the first-booking test.
        assertNotNull(submit(screen, "30"));
    }

    /** Risk too low for the product (the questionnaire's 20, an R3 product) ⇒ the risk dialog, no reservation screen; not yet certified ⇒ the certify dialog. */
    @Test
    public void riskMismatchAndMissingInvestorStopTheChain() {
        // A fresh random phone answers the low-risk questionnaire, and product 401 asks for more.
        Session.login("139" + ThreadLocalRandom.current().nextInt(10000000, 100000000), Session.CERTIFIED, "[1,1,1,1,2]");
        TransactionActivity from = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ReservationHelper.doReservation(from, Session.product(401), 401, 401, 4011, false);
        // The wait ends only on a dialog whose layout has tv_content, not on any other dialog that
        // might be up.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals(null, shadowOf(from).getNextStartedActivity());
        // This state has no certificateType:1, so the two-argument login passes no answers and
        // skips the questionnaire step.
        Session.login("13900000036", "{certs:[{certType:1}]}");
        // Without the reset, the wait below would match the risk dialog still recorded from the
        // first half.
        ShadowDialog.reset();
        ReservationHelper.doReservation(from, Session.product(101), 101, 101, 1011, false);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        // `from` is the same activity as before, so the check is that this second chain also
        // started nothing.
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }
}

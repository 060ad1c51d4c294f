/*
 * Checks the transaction and cancelled-order lists, and the invest-more path, using accounts from
 * reservation.Session. Each test logs in its own certified number and books through
 * Session.book(project, term, amount), which returns the order id, or 0 when the booking fails. It
 * then opens a screen and uses until() to wait for list text or a started activity. texts() gives
 * the text of a view, which the assertions search.
 */
package com.dormenia.jptz.transaction;

import static com.dormenia.jptz.reservation.Session.texts;
import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.dormenia.jptz.R;
import com.dormenia.jptz.h5.AndroidInterface;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.product.ChooseProductTermActivity;
import com.dormenia.jptz.reservation.ReservationActivity;
import com.dormenia.jptz.reservation.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    /** The booked order under its project; its row opens the order detail, top-right the cancelled orders. */
    @Test
    public void job39_myTransactions() {
        Session.login("13900000139", Session.CERTIFIED);
        // The booked amount of 1,300,000 must show as 130 followed by the ten-thousand unit.
        long orderId = Session.book(101, 1011, 1300000);
        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.recycler_view);
        until(() -> texts(list).contains("稳健收益一号"));
        assertTrue(texts(list).contains("130" + screen.getString(R.string.ten_thousand)));
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_order1)).getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getLongExtra("orderId", 0));
        assertEquals("稳健收益一号", detail.getStringExtra("name"));
        // item_right is the top-right menu entry.
        shadowOf(screen).clickMenuItem(R.id.item_right);
        assertEquals(CanceledOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A booking past the project's quota fails and is listed as cancelled, not as a transaction. */
    @Test
    public void job40_canceledOrders() {
        Session.login("13900000140", Session.CERTIFIED);
        // 150,000,000 is over the project's quota, so the booking fails and book returns 0.
        assertEquals(0, Session.book(101, 1011, 150000000));
        CanceledOrderActivity screen = Robolectric.buildActivity(CanceledOrderActivity.class).setup().get();
        until(() -> texts(screen.findViewById(R.id.recycler_view)).contains("稳健收益一号"));
        // The cancelled row shows the amount in ten-thousands: 150,000,000 / 10,000 = 15000.
        assertTrue(texts(screen.findViewById(R.id.recycler_view)).contains("15000"));
    }

    /** Invest more in a booked project: its product has two terms on sale ⇒ the chooser; a term ⇒ the checks pass the booking ⇒ the reservation screen. */
    @Test
    public void job58_investMoreInABookedProjectOpensTheReservation() {
        Session.login("13900000058", Session.CERTIFIED);
        Session.book(101, 1011, 1000000);
        // The bridge call that follows makes the purchase button visible, as a product on sale
        // would.
        TransactionDetailActivity detail = Robolectric.buildActivity(TransactionDetailActivity.class,
                new Intent().putExtra("projectId", 101L).putExtra("tabIndex", "order")).setup().get();
        ((AndroidInterface) shadowOf(com.dormenia.jptz.order.OrderDetailTest.web(detail.getWindow().getDecorView())).getJavascriptInterface("JSBridge"))
                .showPurchaseButton("{\"name\":\"稳健收益一号\",\"statusVal\":2,\"raiseStatus\":true,\"appVisible\":true}");
        Session.pause(600); // taps closer than 500 ms are dropped
        detail.findViewById(R.id.btn_purchase).performClick();
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The product has two terms on sale, so the chooser opens instead of the reservation, with
        // isInvestMore set.
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChooseProductTermActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("isInvestMore", false));
        ChooseProductTermActivity terms = Robolectric.buildActivity(ChooseProductTermActivity.class, choose).setup().get();
        ((ViewGroup) terms.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        Session.pause(600);
        terms.findViewById(R.id.btn_submit).performClick();
        until(() -> shadowOf(terms).peekNextStartedActivity() != null);
        // Once the booking checks pass, the next screen is ReservationActivity for term 1011.
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1011, next.getLongExtra("termId", 0));
    }
}

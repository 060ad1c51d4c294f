package com.dormenia.jptz.transaction;

import static com.dormenia.jptz.reservation.Session.texts;
import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.dormenia.jptz.R;
import com.dormenia.jptz.order.OrderDetailActivity;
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
        long orderId = Session.book(101, 1011, 1300000);
        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.recycler_view);
        until(() -> texts(list).contains("稳健一号"));
        assertTrue(texts(list).contains("130" + screen.getString(R.string.ten_thousand)));
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_order1)).getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getLongExtra("orderId", 0));
        assertEquals("稳健一号", detail.getStringExtra("name"));
        shadowOf(screen).clickMenuItem(R.id.item_right);
        assertEquals(CanceledOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A booking past the project's quota fails and is listed as cancelled, not as a transaction. */
    @Test
    public void job40_canceledOrders() {
        Session.login("13900000140", Session.CERTIFIED);
        assertEquals(0, Session.book(101, 1011, 150000000));
        CanceledOrderActivity screen = Robolectric.buildActivity(CanceledOrderActivity.class).setup().get();
        until(() -> texts(screen.findViewById(R.id.recycler_view)).contains("稳健一号"));
        assertTrue(texts(screen.findViewById(R.id.recycler_view)).contains("15000"));
    }
}

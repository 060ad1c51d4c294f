/*
 * Robolectric tests for the signature pad screen, which is always built around a booked order.
 * pad() wraps an order id in a contract info extra, and sign() fakes a finger stroke and taps
 * confirm. The tests then check where the app goes next, what it writes to the Hawk cache, and
 * what happens when the same order is signed twice. Each test logs in and books through Session
 * first, because pad() needs the order id that booking returns.
 */
package com.dormenia.jptz.contract;

import static com.dormenia.jptz.reservation.Session.texts;
import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.contract.Signature;
import com.dormenia.jptz.bean.contract.SignContractInfo;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.reservation.Session;
import com.dormenia.jptz.transaction.CanceledOrderActivity;
import com.orhanobut.hawk.Hawk;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignaturePadTest {

    /**
     * The contract id is the order id plus 1,000,000, set on both the info and its signature so
     * the two agree; for example, order 42 gives contract 1000042.
     */
    private static SignaturePadActivity pad(long orderId) {
        SignContractInfo info = new SignContractInfo();
        info.setOrderId(orderId);
        info.setContractId(orderId + 1000000);
        Signature signature = new Signature();
        signature.setOrderId(orderId);
        signature.setContractId(orderId + 1000000);
        info.setSignature(signature);
        // setup() runs create, start and resume, so the pad's views exist when the caller looks
        // them up.
        return Robolectric.buildActivity(SignaturePadActivity.class, new Intent().putExtra("signContractInfo", info)).setup().get();
    }

    /** A stroke across the screen's signature pad, then its confirm button. */
    public static void sign(android.app.Activity screen) {
        View pad = screen.findViewById(R.id.signature_pad);
        // A manual layout gives the pad a 600 by 300 size, so every touch coordinate below falls
        // inside it.
        pad.layout(0, 0, 600, 300);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // This sends eleven moves, at x = 60, 100, … 460, with y = 50 + x / 4 in integer maths (x
        // = 60 gives y = 65). t += 16 dates each event 16 ms after the one before and keeps the
        // new time for the next event.
        for (int x = 60; x < 500; x += 40) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x, 50 + x / 4, 0));
        }
        // The stroke ends 16 ms after the last move, so the pad receives a complete down, move and
        // up sequence before confirm is tapped.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 500, 170, 0));
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /** Signed by hand ⇒ api/contract ⇒ the order detail, the order pending; a second signing is refused (TA215) and closes the pad. */
    @Test
    public void job54_handwrittenSigning() {
        Session.login("13900000154", Session.CERTIFIED);
        long orderId = Session.book(101, 1011, 1000000);
        SignaturePadActivity screen = pad(orderId);
        sign(screen);
        // peek leaves the started intent in the queue, so getNextStartedActivity on the next line
        // still finds it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("合同签署成功", Hawk.get("signContractSuccessMessage"));
        // The signed order must now be in the cached pending list as well as the screen having
        // moved on.
        assertTrue(((List<?>) Hawk.get("contractSignedPendingList")).contains(orderId));
        // A new pad for the same order goes through the same steps; the server's refusal is
        // checked only by the screen finishing.
        SignaturePadActivity again = pad(orderId);
        sign(again);
        until(again::isFinishing);
        assertTrue(again.isFinishing());
    }

    /** Leaving the pad cancels the order: it is listed among the cancelled orders. */
    @Test
    public void exitCancelsTheOrder() {
        Session.login("13900000155", Session.CERTIFIED);
        SignaturePadActivity screen = pad(Session.book(101, 1011, 1100000));
        // Tapping exit finishes the screen at once, but the cancelled list is filled
        // asynchronously, so the check below waits for it.
        screen.findViewById(R.id.btn_exit_signature).performClick();
        assertTrue(screen.isFinishing());
        CanceledOrderActivity canceled = Robolectric.buildActivity(CanceledOrderActivity.class).setup().get();
        // Waiting on the list text avoids asserting before the cancelled orders have loaded into
        // the recycler.
        until(() -> texts(canceled.findViewById(R.id.recycler_view)).contains("110"));
        assertTrue(texts(canceled.findViewById(R.id.recycler_view)).contains("稳健收益一号"));
    }
}

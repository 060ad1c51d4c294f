/*
 * Tests the order materials screen, using the reservation package's Session to log in as a
 * certified user and to book an order. For each of the two material categories, the test adds one
 * photo through VoucherTest.addPhoto and then submits. It waits for the screen to finish and
 * checks the success toast. It then reopens the same order in check-only mode and checks what each
 * category shows.
 */
package com.dormenia.jptz.order;

import static com.dormenia.jptz.order.VoucherTest.click;
import static com.dormenia.jptz.reservation.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.dormenia.jptz.R;
import com.dormenia.jptz.reservation.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    /**
     * Builds the screen for one order of project 101. The isOnlyCheck flag chooses between edit
     * and check-only mode. The helper waits until both category blocks have been added to
     * ll_container.
     */
    private static MaterialActivity open(long orderId, boolean onlyCheck) {
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("projectId", 101L).putExtra("isOnlyCheck", onlyCheck);
        MaterialActivity screen = Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();
        until(() -> ((ViewGroup) screen.findViewById(R.id.ll_container)).getChildCount() == 2);
        return screen;
    }

    /** A photo for each category ⇒ uploaded and sent with the order's version; opened to check, each category shows its photo. */
    @Test
    public void job53_orderMaterials() throws Exception {
        Session.login("13900000153", Session.CERTIFIED);
        // book returns the id of the new order, which both openings of the screen share.
        long orderId = Session.book(101, 1011, 1000000);
        MaterialActivity screen = open(orderId, false);
        ViewGroup blocks = screen.findViewById(R.id.ll_container);
        for (int i = 0; i < 2; i++) {
            View add = blocks.getChildAt(i).findViewById(R.id.fl_add);
            VoucherTest.addPhoto(screen, add);
        }
        // Submit is enabled only after both categories have a photo.
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        Session.pause(600);
        click(screen.findViewById(R.id.btn_submit));
        until(screen::isFinishing);
        assertEquals(screen.getString(R.string.submit_successful), ShadowToast.getTextOfLatestToast());
        // The same order is reopened read-only to check what was sent.
        MaterialActivity check = open(orderId, true);
        for (int i = 0; i < 2; i++) {
            View block = ((ViewGroup) check.findViewById(R.id.ll_container)).getChildAt(i);
            // In check-only mode, no category offers the add button.
            assertEquals(View.GONE, block.findViewById(R.id.fl_add).getVisibility());
            assertEquals(2, ((ViewGroup) block.findViewById(R.id.fl_selected_photos)).getChildCount());
        }
    }
}

/*
 * Tests the gesture-lock screen in its setting, changing and unlocking modes. Each mode is chosen
 * by the ordinal of a GestureEntryType passed as the entryType extra. The login in @Before
 * supplies the user id that suffixes the Hawk keys isGestureSet and isGestureOn, which the tests
 * read to see what was saved. Patterns go through draw, which turns point numbers into touch
 * events on the lock view. The view must therefore be laid out by setup before any drawing.
 */
package com.dormenia.jptz.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.common.enums.GestureEntryType;
import com.dormenia.jptz.mine.Session;
import com.orhanobut.hawk.Hawk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureLockActivityTest {
    /**
     * Read after login so the per-user Hawk keys match the ones the screen writes.
     */
    private String userId;

    @Before
    public void login() {
        Session.login();
        userId = Hawk.get("userId");
    }

    /**
     * setup runs the activity through create to resume, so a test can still pause, stop and
     * destroy it through the returned controller.
     */
    private static ActivityController<GestureLockActivity> open(GestureEntryType type) {
        Intent intent = new Intent().putExtra("entryType", type.ordinal());
        return Robolectric.buildActivity(GestureLockActivity.class, intent).setup();
    }

    /** Draws through points 1-9 (row by row) with one finger, as the user would. */
    private static void draw(GestureLockActivity screen, int... points) {
        View v = screen.findViewById(R.id.gesture_lock);
        // The grid is a square of the smaller padded dimension, centred in the view. For example,
        // a 600x900 view with no padding gives side 600, left 0 and top 150.
        float side = Math.min(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), v.getHeight() - v.getPaddingTop() - v.getPaddingBottom());
        float left = v.getPaddingLeft() + (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight() - side) / 2;
        float top = v.getPaddingTop() + (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom() - side) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point p sits in column (p-1)%3 and row (p-1)/3, at the cell centre. Point 6 is
            // column 2, row 1, so x = left + 2.5*side/3 and y = top + 1.5*side/3.
            float x = left + ((points[i] - 1) % 3 + 0.5f) * side / 3;
            float y = top + ((points[i] - 1) / 3 + 0.5f) * side / 3;
            // The first point is a DOWN and the rest are MOVE events, all with one timestamp. An
            // UP at the last point's coordinates ends the gesture, and a single point gives just
            // DOWN then UP.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void job126_patternDrawnTwiceIsSetAndSwitchedOn() {
        GestureLockActivity screen = open(GestureEntryType.SETTING).get();
        draw(screen, 1, 2, 3, 6);
        // After the first valid drawing the screen asks for a repeat instead of saving.
        assertEquals(screen.getString(R.string.set_lockpattern_again), ((TextView) screen.findViewById(R.id.tv_error)).getText().toString());
        draw(screen, 1, 2, 3, 6);
        assertTrue(Hawk.get("isGestureSet" + userId, false));
        assertTrue(Hawk.get("isGestureOn" + userId, false));
        assertEquals(screen.getString(R.string.set_lockpattern_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fewerThanFourPointsAndAMismatchAreRefused() {
        GestureLockActivity screen = open(GestureEntryType.SETTING).get();
        TextView error = screen.findViewById(R.id.tv_error);
        // Three points fall short of the four the test name requires, so the format message shows.
        draw(screen, 1, 2, 3);
        assertEquals(screen.getString(R.string.set_lockpattern_format), error.getText().toString());
        draw(screen, 1, 2, 3, 6);
        // The five-point repeat differs from the four-point first drawing, so setting fails and
        // isGestureSet stays false.
        draw(screen, 1, 2, 3, 6, 9);
        assertEquals(screen.getString(R.string.set_lockpattern_failed), error.getText().toString());
        assertFalse(Hawk.get("isGestureSet" + userId, false));
    }

    @Test
    public void abandonedChangeKeepsTheOldPattern() {
        GestureLockActivity set = open(GestureEntryType.SETTING).get();
        draw(set, 1, 2, 3, 6);
        draw(set, 1, 2, 3, 6);
        // Turned off by hand so the test can see whether the abandoned change turns it back on.
        Hawk.put("isGestureOn" + userId, false);
        ActivityController<GestureLockActivity> change = open(GestureEntryType.CHANGE);
        draw(change.get(), 7, 8, 9, 6);
        // The change screen is torn down after one drawing, before any confirming second drawing.
        change.pause().stop().destroy();
        assertFalse(Hawk.get("isGestureOn" + userId, false));
        GestureLockActivity unlock = open(GestureEntryType.UNLOCK).get();
        // The original 1-2-3-6 pattern still unlocks, so the unfinished change left it in place.
        draw(unlock, 1, 2, 3, 6);
        assertTrue(unlock.isFinishing());
    }
}

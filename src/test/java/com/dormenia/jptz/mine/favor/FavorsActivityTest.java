/*
 * Tests the favourites list with a fresh account that favours two projects straight through the
 * API. The test checks the colour of each row's title, then swipes the first row left to uncover
 * its delete button. After the delete, it checks that only project 101 is left, both in the list
 * and on the server.
 */
package com.dormenia.jptz.mine.favor;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.favor.AddFavor;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.mine.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavorsActivityTest {

    /**
     * Fakes a leftward drag across the row's vertical middle. It goes down at x=1000, makes seven
     * moves from 900 to 300 in steps of 100, and lifts at 300. All the events share one timestamp.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 900; x >= 300; x -= 100) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, y, 0));
    }

    @Test
    public void job127_swipeUncoversDeleteWhichRemovesTheFavourite() {
        Session.login();
        Api.getDefault().addFavor(new AddFavor(101)).toBlocking().first();
        Api.getDefault().addFavor(new AddFavor(103)).toBlocking().first(); // ended: its row is greyed
        FavorsActivity favors = Robolectric.buildActivity(FavorsActivity.class).setup().get();
        RecyclerView list = favors.findViewById(R.id.sw_recycler_view);
        // The list becomes visible only once the favourites have loaded.
        Session.idle(() -> list.getVisibility() == View.VISIBLE);
        // Session.row lays the list out in full first, so that row holders exist for both
        // positions.
        View row = Session.row(list, 0);
        // Row 0 has the grey title, so the ended project 103 is listed first.
        assertEquals(favors.getColor(R.color.title_gray), ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(favors.getColor(R.color.collection_title), ((TextView) Session.row(list, 1).findViewById(R.id.tv_title)).getCurrentTextColor());
        swipeLeft(row);
        // The delete button is the first child of the row's second child, the panel that the swipe
        // uncovers.
        View delete = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        delete.performClick();
        Session.idle(() -> list.getAdapter().getItemCount() == 1);
        // The API is asked again after the delete, so the check rests on the server rather than on
        // the adapter.
        assertEquals(1, Api.getDefault().getFavors().toBlocking().first().getContent().getFavors().size());
        assertEquals(101, Api.getDefault().getFavors().toBlocking().first().getContent().getFavors().get(0).getProjectId());
    }
}

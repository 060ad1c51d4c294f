/*
 * Checks the investor template screens: tapping a row of the template list starts the zoom viewer
 * on that same page, and the tabbed template screen shows the last title of its title array.
 */
package com.dormenia.jptz.investors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Test
    public void job92_templateRowOpensTheSamePageFullScreen() {
        Activity list = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // Position and id are both 6, so the row index can be compared directly with the pager
        // index once the started intent is fed to the zoom screen.
        rows.performItemClick(null, 6, 6);
        Intent zoom = shadowOf(list).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get();
        ViewPager pager = Investor.find(page.getWindow().getDecorView(), ViewPager.class);
        assertEquals(6, pager.getCurrentItem());
        assertEquals("信托模板", rows.getItemAtPosition(6));

        Activity tabs = Robolectric.buildActivity(InvestorTemplateActivity.class).setup().get();
        String[] titles = tabs.getResources().getStringArray(R.array.investor_template_titles);
        // Only the last title is looked for, among every text found under the decor view of the
        // tabbed screen.
        assertTrue(Investor.texts(tabs.getWindow().getDecorView()).contains(titles[titles.length - 1]));
    }
}

/*
 * Tests the home tab on top of the Signed base: what init fills in, where banners and shortcuts
 * lead, and that stored lists stay on screen when a refresh fails. Results land in Hawk, under
 * CacheKey values and the countryDictionary key. The tests wait for those keys before reading
 * views.
 */
package com.dormenia.jptz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.event.EventCenterActivity;
import com.dormenia.jptz.h5.CustomerServiceActivity;
import com.dormenia.jptz.message.MessageActivity;
import com.dormenia.jptz.product.YbrActivity;
import com.dormenia.jptz.publicoffering.product.PublicHomeActivity;
import com.dormenia.jptz.publicoffering.product.PublicRankActivity;
import com.dormenia.jptz.transaction.SurvivingReportActivity;
import com.dormenia.jptz.bean.common.DataDictionary;
import com.dormenia.jptz.bean.home.HomeData;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.product.Signed;
import com.orhanobut.hawk.Hawk;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends Signed {

    @Test
    public void job19_homeShowsInitProductsBadgeAndDictionary() throws Exception {
        MainActivity main = main();
        // The dictionary and the home list are saved asynchronously, so both are awaited before
        // comparing.
        until(() -> Hawk.contains("countryDictionary") && Hawk.contains(CacheKey.HOME_PRODUCT_2.getValue()));
        RecyclerView rows = main.findViewById(R.id.recycler_view_private);
        HomeData home = Hawk.get(CacheKey.HOME_PRODUCT_2.getValue());
        // The private list shows one row per item stored under HOME_PRODUCT_2.
        assertEquals(home.getPrivateLists().size(), rows.getAdapter().getItemCount());
        TextView badge = main.findViewById(R.id.tv_badge);
        assertEquals("2", badge.getText().toString()); // the stand-in's two unread messages
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_jevent).getVisibility());
        assertEquals("中国", ((List<DataDictionary>) Hawk.get("countryDictionary")).get(0).getName());
    }

    private HomeFragment home(MainActivity main) throws Exception {
        // Waits for both the cached home data and a filled banners field, so banner indexes 0 to 2
        // can be clicked.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        until(() -> Hawk.contains(CacheKey.HOME_PRODUCT_2.getValue())
                && !org.robolectric.util.ReflectionHelpers.<List<?>>getField(home, "banners").isEmpty());
        return home;
    }

    @Test
    public void job20_bannersOpenProductPageOrRoute() throws Exception {
        MainActivity main = main();
        HomeFragment home = home(main);
        check3(5);
        home.OnBannerClick(0);
        // The first banner's start can come later, so the wait is for a pending started activity.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Banner 0 opens a product by id, banner 1 a web page by url, and banner 2 a jpcf deep
        // link.
        assertEquals(101, next(main).getLongExtra("projectId", 0));
        home.OnBannerClick(1);
        assertEquals("https://h5.app-portal.example/event/spring.html", next(main).getStringExtra("url"));
        home.OnBannerClick(2);
        Intent link = next(main);
        assertEquals("jpcf://investor/project/search?query=稳健", link.getData().toString());
        // The deep link is fed to SchemeFilterActivity to check that its query parameter is passed
        // on as an extra.
        assertEquals("稳健", next(Robolectric.buildActivity(com.dormenia.jptz.SchemeFilterActivity.class, link).setup().get()).getStringExtra("query"));
    }

    @Test
    public void job21_shortcuts() throws Exception {
        MainActivity main = main();
        home(main);
        // The badge must be visible before messages open; afterwards it becomes INVISIBLE, not
        // GONE.
        until(() -> main.findViewById(R.id.tv_badge).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.fl_message));
        assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
        until(() -> main.findViewById(R.id.tv_badge).getVisibility() == View.INVISIBLE);
        // Each pair is a view id and the activity its tap must start. The loop consumes one
        // started intent per tap.
        Object[][] shortcuts = {{R.id.tv_customer_service, CustomerServiceActivity.class}, {R.id.ll_public, PublicHomeActivity.class},
            {R.id.ll_public_click_more, PublicRankActivity.class}, {R.id.ll_certification_center, AuthenticationCenterActivity.class},
            {R.id.ll_mine, SurvivingReportActivity.class}, {R.id.ll_ybr_more, YbrActivity.class}, {R.id.ll_event, EventCenterActivity.class}};
        for (Object[] s : shortcuts) {
            click(main.findViewById((Integer) s[0]));
            assertEquals(((Class<?>) s[1]).getName(), next(main).getComponent().getClassName());
        }
        click(main.findViewById(R.id.ll_jevent));
        assertEquals("https://h5.portal.example/enroll.html#/", next(main).getStringExtra("url"));
        click(main.findViewById(R.id.ll_jpclub)); // check3 not passed
        // Before check3 the club entry shows a dialog whose confirm goes to the authentication
        // centre. After check3(5) the same tap opens the club page.
        click(dialog().findViewById(R.id.btn_confirm));
        assertEquals(AuthenticationCenterActivity.class.getName(), next(main).getComponent().getClassName());
        check3(5);
        click(main.findViewById(R.id.ll_jpclub));
        assertEquals("jclub", next(main).getStringExtra("web_type"));
        click(main.findViewById(R.id.ll_check_more));
        // The more link switches main to the project tab instead of starting an activity.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("project").isVisible());
    }

    @Test
    public void cache_storedListsShowWhenTheRefreshFails() throws Exception {
        home(main());
        Hawk.delete("x-auth-token"); // expired: init now answers 401
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isNeedUpdate", false)).setup().get();
        // The expired-token toast shows the refresh failed, so the lists checked next come from
        // storage.
        until(() -> main.getString(R.string.error_token_expired).equals(ShadowToast.getTextOfLatestToast()));
        // The private and project lists still show stored rows, and no error view is added.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recycler_view_private)).getAdapter().getItemCount());
        click(main.findViewById(R.id.ll_check_more));
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(main.findViewById(R.id.tv_error_view));
    }
}

/*
 * Covers sharing from H5 pages: the invite link reached from the profile screen, the share sheet
 * on a detail page, and the hidden share item on a plain page. Setup logs in, initialises JShare
 * and registers an activity with a text/plain send filter, so the sheet's channel has a target to
 * resolve. Tests reach the sheet as the latest dialog, tap a channel and read the outgoing intent
 * from the application or activity shadow.
 */
package com.dormenia.jptz.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import cn.jiguang.share.android.api.JShareInterface;
import com.dormenia.jptz.R;
import com.dormenia.jptz.mine.ProfileActivity;
import com.dormenia.jptz.mine.Session;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** JShare started as the guide starts it, and WeChat installed. */
    @Before
    public void wechat() throws Exception {
        Session.login();
        JShareInterface.init(RuntimeEnvironment.getApplication());
        // An activity entry and a matching ACTION_SEND filter with the default category are both
        // needed for an implicit text/plain send to resolve to this package.
        ComponentName share = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /** The toolbar's share item as the menu shows it for the page's url. */
    private static boolean shareShown(WebPageActivity page) {
        // A fresh RoboMenu is created and then prepared, so the item's visibility reflects what
        // onPrepareOptionsMenu decides for the loaded url.
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        page.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.item_right).isVisible();
    }

    private static Dialog sheet(int channel) {
        // Assumes the share sheet is the most recent dialog shown; a later dialog would be clicked
        // instead.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(channel).performClick();
        return sheet;
    }

    @Test
    public void job134_invitePageSharesItsLinkToWechat() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_share).performClick();
        Intent invite = shadowOf(profile).getNextStartedActivity();
        assertEquals("https://web.example/2.32.0/index.html#/invite/", invite.getStringExtra("url"));
        ShareWebPageActivity page = Robolectric.buildActivity(ShareWebPageActivity.class, invite).setup().get();
        // The client is read by reflection because the jpcf shareLink scheme is handled inside it
        // rather than by a real page load.
        WebViewClient client = ReflectionHelpers.getField(page, "mWebViewClient");
        // The url parameter is percent-encoded. The expected text below shows it decoded and
        // joined to the content after a space.
        assertTrue(client.shouldOverrideUrlLoading(new WebView(page),
                "jpcf://app/shareLink?title=邀请&content=一起理财&url=https%3A%2F%2Fweb.example%2Fr%3Fc%3D1"));
        Dialog sheet = sheet(R.id.share_wechat);
        // This send is started from the application context, so it is read from the application
        // shadow, not the page's.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("一起理财 https://web.example/r?c=1", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Picking a channel dismisses the sheet and reports success through a toast.
        assertFalse(sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job135_detailPageOffersShareAndMoreUsesTheSystemChooser() {
        // This url carries isDetail=true, which is the case where share is shown; the plain page
        // below lacks it.
        Intent intent = new Intent().putExtra("url", "https://h5.app-portal.example/news/1.html?isDetail=true").putExtra("title", "资讯");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        assertTrue(shareShown(page));
        shadowOf(page).clickMenuItem(R.id.item_right);
        Dialog sheet = sheet(R.id.share_more);
        // The more channel wraps the send in a system chooser, so the text is read from the
        // EXTRA_INTENT inside it.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the tail is checked: the shared text ends with the download link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://download.example/app"));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void plainPageHidesShare() {
        // Neither an isDetail parameter nor a title extra is given here.
        Intent intent = new Intent().putExtra("url", "https://h5.app-portal.example/notice.html");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        assertFalse(shareShown(page));
    }
}

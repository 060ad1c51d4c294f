/*
 * Robolectric tests for the event screens: the event centre, theme lists, sub-event enrolment
 * dialogs, the user's own events and tickets, home shortcuts, and enrolment from an event web
 * page. Before each test the user logs in and is identified, because enrolment needs a customer.
 * Shared helpers wait for lists and dialogs, since both fill asynchronously. Some tests depend on
 * earlier steps in the same test, for example a second enrolment that the server must refuse, or a
 * ticket that exists only after enrolling.
 */
package com.dormenia.jptz.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.mine.Session;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Before
    public void login() {
        Session.login();
        // enrolment needs an identified customer
        com.dormenia.jptz.auth.Investor.identify("赵六", "2016-05-01", "");
    }

    /**
     * The wait polls until the adapter reaches the expected count, and the assert then reports the
     * real count if the wait ended without it.
     */
    private static RecyclerView list(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        Session.idle(() -> list.getAdapter().getItemCount() == rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * The code extra chooses which kind of event the list shows; the title is fixed text for the
     * toolbar.
     */
    private static SubEventListActivity subEvents(int code) {
        Intent intent = new Intent().putExtra("code", code).putExtra("title", "投资沙龙");
        return Robolectric.buildActivity(SubEventListActivity.class, intent).setup().get();
    }

    /**
     * This reads the text view with the given id from the newest dialog.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Taps row i of the sub-event list and waits for the enrolment's dialog. */
    private static void enrol(SubEventListActivity screen, int i) {
        // The current dialog is remembered because a second enrolment in the same test would
        // otherwise find the first dialog and stop waiting at once.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The list must hold its two rows before row i is tapped.
        Session.row(list(screen, R.id.recyclerView_event, 2), i).performClick();
        // The new dialog must also have a confirm button, which tells an enrolment result apart
        // from any other dialog.
        Session.idle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
    }

    @Test
    public void job112_eventCentreListsKindsAndOpensThemesAndMine() {
        EventCenterActivity centre = Robolectric.buildActivity(EventCenterActivity.class).setup().get();
        // The second of the two kinds must open the sub-event list with code 2.
        Session.row(list(centre, R.id.recycler_view, 2), 1).performClick();
        Intent kind = shadowOf(centre).getNextStartedActivity();
        assertEquals(SubEventListActivity.class.getName(), kind.getComponent().getClassName());
        assertEquals(2, kind.getIntExtra("code", 0));
        // The first banner must open theme T1.
        centre.OnBannerClick(0);
        assertEquals("T1", shadowOf(centre).getNextStartedActivity().getStringExtra("themeId"));
        // The toolbar's right menu item opens the user's own events.
        shadowOf(centre).clickMenuItem(R.id.item_right);
        assertEquals(MyEventListActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job113_themeEventOpensItsPageWithTheStatuses() {
        Intent intent = new Intent().putExtra("themeId", "T1").putExtra("title", "春季投资论坛");
        ThemeEventListActivity theme = Robolectric.buildActivity(ThemeEventListActivity.class, intent).setup().get();
        RecyclerView rows = list(theme, R.id.recycler_view, 4);
        // The tap goes to each row's ll_root, not the row view itself.
        Session.row(rows, 1).findViewById(R.id.ll_root).performClick();
        Intent page = shadowOf(theme).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The page URL must carry from, fromPage, eventStatus and enrolledStatus query parameters,
        // and the event id travels as a separate extra.
        assertEquals("https://h5.app-portal.example/event/e2.html?from=app&fromPage=investment&eventStatus=10&enrolledStatus=10", page.getStringExtra("url"));
        assertEquals("E2", page.getStringExtra("eventId"));
        Session.row(rows, 3).findViewById(R.id.ll_root).performClick();
        // The fourth row starts nothing, so its event's page cannot be opened.
        assertNull(shadowOf(theme).getNextStartedActivity());
    }

    @Test
    public void job114_115_enrolOpenEventMarksItEnrolled() {
        SubEventListActivity screen = subEvents(1);
        enrol(screen, 0);
        assertEquals(screen.getString(R.string.event_enroll_successful), dialogText(R.id.tv_title));
        // The success dialog is confirmed first, then the first row's status must read as
        // enrolled.
        Session.confirm();
        assertTrue(((TextView) Session.row(screen.findViewById(R.id.recyclerView_event), 0).findViewById(R.id.tv_status)).getText().toString().contains("已报名"));
    }

    @Test
    public void auditedEventIsPendingAndASecondEnrolmentIsRefused() {
        SubEventListActivity screen = subEvents(1);
        // The second row gives a pending title, and enrolling in it again must give the
        // already-enrolled message with a contact-planner button.
        enrol(screen, 1);
        assertEquals(screen.getString(R.string.event_enroll_pending), dialogText(R.id.tv_title));
        enrol(screen, 1);
        assertEquals("您已报名该活动", dialogText(R.id.tv_content));
        assertEquals(screen.getString(R.string.planner_contact), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void notStartedEventOnlyExplains() {
        SubEventListActivity screen = subEvents(2);
        // For code 2, the first row is only explained in a dialog; no enrolment is made.
        Session.row(list(screen, R.id.recyclerView_event, 2), 0).performClick();
        assertEquals(screen.getString(R.string.event_enroll_not_start2), dialogText(R.id.tv_content));
    }

    @Test
    public void userWithoutCustomerIsSentToIdentification() {
        User user = UserHelper.getUser();
        // The customer id is cleared in the cached user, so the screen treats the user as
        // unidentified.
        user.setCustomerId(0);
        UserHelper.saveUser(user);
        SubEventListActivity screen = subEvents(1);
        Session.row(list(screen, R.id.recyclerView_event, 2), 0).performClick();
        // Confirming the dialog must then open the authentication centre.
        Session.confirm();
        assertEquals(AuthenticationCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job116_myEnrolledEventOpensItsTicket() {
        SubEventListActivity events = subEvents(1);
        // Both rows are enrolled and each result dialog confirmed, so the user's own list has two
        // entries.
        enrol(events, 0);
        Session.confirm();
        enrol(events, 1);
        Session.confirm();
        MyEventListActivity mine = Robolectric.buildActivity(MyEventListActivity.class).setup().get();
        RecyclerView rows = list(mine, R.id.recyclerView_event, 2);
        Session.row(rows, 1).performClick();
        // Tapping the second row starts nothing, while the first row opens a ticket with event E1
        // and a QR code.
        assertNull(shadowOf(mine).getNextStartedActivity());
        Session.row(rows, 0).performClick();
        Intent ticket = shadowOf(mine).getNextStartedActivity();
        assertEquals("E1", ticket.getStringExtra("eventId"));
        assertNotNull(ticket.getStringExtra("qrCode"));
        EventTicketActivity shown = Robolectric.buildActivity(EventTicketActivity.class, ticket).setup().get();
        // The ticket screen must render the QR code as a bitmap and stay open.
        assertTrue(((ImageView) shown.findViewById(R.id.img_qrcode)).getDrawable() instanceof BitmapDrawable);
        assertFalse(shown.isFinishing());
    }

    /**
     * homeTap runs the main looper after the click so posted work finishes, then returns the next
     * started intent, which may be null.
     */
    private static Intent homeTap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void job117_homeOpensEventCentreJEventAndGatesJClub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(EventCenterActivity.class.getName(), homeTap(main, R.id.ll_event).getComponent().getClassName());
        Intent jevent = homeTap(main, R.id.ll_jevent);
        // The JEvent shortcut marks its web page with the JEVENT type, and the page must show the
        // matching toolbar title.
        assertEquals(WebPageActivity.JEVENT, jevent.getStringExtra(WebPageActivity.WEB_TYPE));
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, jevent).setup().get();
        assertEquals(page.getString(R.string.jevent_toolbar_title), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // The club shortcut starts nothing and shows a dialog, which blocks the way in.
        assertNull(homeTap(main, R.id.ll_jpclub));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A club page is built directly from an intent, and with the jclub type its toolbar must
        // be hidden.
        Intent jclub = new Intent().putExtra("url", "https://h5.portal.example/2.32.0/index.html#/jPlus/jplusClub/").putExtra("web_type", "jclub");
        page = Robolectric.buildActivity(WebPageActivity.class, jclub).setup().get();
        assertEquals(android.view.View.GONE, page.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void job114_eventPageEnrolsThroughTheTriggerUrl() {
        Intent intent = new Intent().putExtra("url", "https://h5.app-portal.example/event/e1.html").putExtra("eventId", "E1");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        // The page's WebViewClient is private, so it is read by reflection to call it as the
        // WebView would.
        android.webkit.WebViewClient client = org.robolectric.util.ReflectionHelpers.getField(page, "mWebViewClient");
        // Returning true means the page handles the trigger URL itself, which starts the enrolment
        // for event E1.
        assertTrue(client.shouldOverrideUrlLoading(new android.webkit.WebView(page), "http://cdn.example/common/auto-trigger-bridge.html?eventId=E1"));
        // Enrolment answers asynchronously, so the test waits for a dialog with a confirm button
        // before checking its title.
        Session.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        assertEquals(page.getString(R.string.event_enroll_successful), dialogText(R.id.tv_title));
    }
}

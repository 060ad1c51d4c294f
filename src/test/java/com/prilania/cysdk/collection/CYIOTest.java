/*
 * Robolectric tests that run the SDK against the stub server in Servers and Tracking, using a
 * Screen activity with a label, a button and a three-row list. start configures the upload
 * strategy, resets the uid, starts tracing and builds the activity. tap sends a down and an up to
 * a view's centre, and waitFor polls a condition while idling the main looper. The tests cover
 * batched upload with a uid change, a failed upload kept and sent later, click paths, defining an
 * element in circle mode, and circle windows closing when the activity is recreated. Screen's
 * controller and the SDK singletons are static and shared between tests.
 */
package com.prilania.cysdk.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.prilania.cysdk.beans.CircleAreaInfo;
import com.prilania.cysdk.beans.TagStore;
import com.prilania.cysdk.circle.CircleManager;
import com.prilania.cysdk.circle.EditEventWindow;
import com.prilania.cysdk.circle.EditWindowAq;
import com.prilania.cysdk.circle.PCircleDialogFragmentBz;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.Servers;
import stubs.server.Tracking;

@RunWith(RobolectricTestRunner.class)
public class CYIOTest {

    /** A plain screen: a label, a button and a list of three rows. */
    public static class Screen extends Activity {
        TextView label;
        Button button;
        ListView list;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(label = new TextView(this));
            label.setText("label");
            layout.addView(button = new Button(this));
            // Gives the button the id that appears as "#button1" in its click path.
            button.setId(android.R.id.button1);
            button.setText("OK");
            button.setOnClickListener(v -> { });
            layout.addView(list = new ListView(this));
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
            setContentView(layout);
        }
    }

    /**
     * Holds the last started activity's controller, which the rotation test recreates.
     */
    private static ActivityController<Screen> screens;

    private static Screen start(String appKey, int uploadType, int uploadVal) {
        Servers.start();
        CYConfig.getInstance().setUploadStrategy(uploadType, uploadVal);
        // The uid is reset before tracing starts, so early events carry "".
        CYIO.setUid("");
        CYConfig.isTest = true;
        CYIO.startTracing(RuntimeEnvironment.getApplication(), appKey);
        Screen screen = (screens = Robolectric.buildActivity(Screen.class).setup()).get();
        // Idling runs work that setup posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A finger down and up on the view's centre. */
    private static void tap(Activity activity, View view) {
        // Idling first lets pending layout finish, so the view's position and size are current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // For a view at (0,100) of size 200×50 the touch is at (100,125).
            MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each 20 ms round idles the main looper so posted results are delivered; the test fails
        // once 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    @Test
    public void job152_pagesAndClicksAreStoredThenUploaded() throws Exception {
        Screen screen = start("job152", 2, 3);
        waitFor(() -> Tracking.logs("job152", "client_start").size() == 1);
        tap(screen, screen.button);
        // Strategy (2,3): after client_start is logged, the page view and the first click stay
        // stored, two rows, and pagepath has not been sent.
        waitFor(() -> DBAdapter.getInstance().getCount() == 2);
        assertEquals(0, Tracking.logs("job152", "pagepath").size());
        CYIO.setUid("u7");
        tap(screen, screen.button);
        // The second click brings a third row, and the store empties as everything is sent.
        waitFor(() -> DBAdapter.getInstance().getCount() == 0);
        assertEquals(Screen.class.getName(), str(Tracking.logs("job152", "pagepath").get(0), "page"));
        List<JsonObject> clicks = Tracking.logs("job152", "client_event");
        assertEquals(2, clicks.size());
        assertEquals("OK", str(clicks.get(0), "text"));
        assertEquals("", str(clicks.get(0), "uid"));
        // Each click keeps the uid set when it was recorded: "" before setUid("u7"), "u7" after.
        assertEquals("u7", str(clicks.get(1), "uid"));
    }

    @Test
    public void failedRealTimeUploadIsStoredAndGoesUpWithTheNextBatch() throws Exception {
        // Makes the first upload fail.
        Tracking.FAIL_UPLOADS.set(1);
        Screen screen = start("strategy", 1, 2);
        waitFor(() -> Tracking.logs("strategy", "pagepath").size() == 1);
        assertEquals(0, Tracking.logs("strategy", "client_start").size());
        // The failed client_start is the one row kept in the store, while pagepath still arrived.
        assertEquals(1L, (long) DBAdapter.getInstance().getCount());
        // After the switch, the stored client_start and the tap's click make two rows, and both
        // arrive.
        CYConfig.getInstance().setUploadStrategy(2, 2);
        tap(screen, screen.button);
        waitFor(() -> Tracking.logs("strategy", "client_event").size() == 1);
        assertEquals(1, Tracking.logs("strategy", "client_start").size());
    }

    @Test
    public void clickPathsTakeIdsIndexesAndListRows() throws Exception {
        Screen screen = start("paths", 1, 1);
        tap(screen, screen.label);
        tap(screen, screen.button);
        tap(screen, screen.list.getChildAt(0));
        tap(screen, screen.list.getChildAt(2));
        // Four taps give three events, because the label has no click listener; clicks.get(0) is
        // the button.
        waitFor(() -> Tracking.logs("paths", "client_event").size() == 3);
        List<JsonObject> clicks = Tracking.logs("paths", "client_event");
        assertTrue(str(clicks.get(0), "path"), str(clicks.get(0), "path").endsWith("#content/LinearLayout[0]/Button#button1"));
        // -1 marks a click outside a list.
        assertEquals(-1, clicks.get(0).get("index").getAsInt());
        // Both rows share one path ending in "[-]"; the row is told apart by index and text.
        assertTrue(str(clicks.get(1), "path").endsWith("#content/LinearLayout[0]/ListView[2]/TextView[-]"));
        assertEquals(str(clicks.get(1), "path"), str(clicks.get(2), "path"));
        assertEquals("c", str(clicks.get(2), "text"));
        assertEquals(2, clicks.get(2).get("index").getAsInt());
    }

    @Test
    public void elementDefinedInCircleModeIsThenReportedDefined() throws Exception {
        Screen screen = start("circle", 2, 100);
        // With circle mode on, the tap opens the edit window instead of only logging a click.
        CircleManager.getInstance().setChecked(true);
        tap(screen, screen.button);
        waitFor(() -> screen.getFragmentManager().findFragmentByTag(EditEventWindow.class.getName()) != null);
        Fragment edit = screen.getFragmentManager().findFragmentByTag(EditEventWindow.class.getName());
        ViewGroup form = (ViewGroup) edit.getView();
        ((EditText) form.getChildAt(0)).setText("确定");
        form.getChildAt(2).performClick();
        // The window is dismissed only after the server has accepted the definition.
        waitFor(() -> !edit.isAdded());
        JsonObject def = Tracking.DEFS.get(Tracking.DEFS.size() - 1);
        assertEquals("确定", str(def, "name"));
        // The Button is a TextView, so "control" is its text.
        assertEquals("OK", str(def, "control"));
        assertTrue(str(def, "path").endsWith("/Button#button1") && def.get("imageBytes").getAsInt() > 0);
        // Tapping the element again shows a dialog listing the stored definition's name.
        tap(screen, screen.button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", shown.getListView().getAdapter().getItem(0));
        // CircleManager is a shared singleton, so circle mode is switched off for the other tests.
        CircleManager.getInstance().setChecked(false);
    }

    @Test
    public void circleWindowsOpenAtARotationCloseWithTheOldScreen() throws Exception {
        Screen screen = start("rotation", 2, 100);
        for (String path : new String[]{null, "/Button#rotation"}) {
            // A page definition (null path) and one element definition for Screen.
            TagStore.getInstance().put(DeviceHelper.getInstance().getPackageName(), new CircleAreaInfo(Screen.class.getName(), path));
        }
        for (int button : new int[]{1, 2}) { // the menu's page definition, then its list of definitions
            CircleManager.getInstance().showChooser();
            ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            ((ViewGroup) menu.getChildAt(0)).getChildAt(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getFragmentManager().findFragmentByTag(EditWindowAq.class.getName()) != null);
        assertTrue(screen.getFragmentManager().findFragmentByTag(PCircleDialogFragmentBz.class.getName()) != null);
        // The recreated activity restores both fragments without their data, and each closes
        // itself in onCreateView.
        Screen rotated = screens.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, rotated.getFragmentManager().findFragmentByTag(EditWindowAq.class.getName()));
        assertEquals(null, rotated.getFragmentManager().findFragmentByTag(PCircleDialogFragmentBz.class.getName()));
    }
}
